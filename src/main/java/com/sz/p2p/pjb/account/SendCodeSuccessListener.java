/*
 * Stores the token from the code-send response on the owning RechargeStepTwoActivity. It tells the
 * user which phone the code went to and starts a fixed 120-second countdown.
 */
package com.sz.p2p.pjb.account;

import android.content.Context;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.sz.p2p.pjb.R;
import com.sz.p2p.pjb.activity.RechargeStepTwoActivity;
import com.sz.p2p.pjb.network.ApiRequest;
import com.sz.p2p.pjb.utils.PollingHelper;

import org.json.JSONObject;

class SendCodeSuccessListener implements ApiRequest.ResponseListener {
    final AccountRequests owner;
    final Context context;
    final TextView codeView;
    final String phone;
    final PollingHelper countdownTimer;

    SendCodeSuccessListener(AccountRequests owner, Context context, TextView codeView, String phone, PollingHelper countdownTimer) {
        this.owner = owner;
        this.context = context;
        this.codeView = codeView;
        this.phone = phone;
        this.countdownTimer = countdownTimer;
    }

    @Override
    public void onResponse(Object response) {
        handleResponse((JSONObject) response);
    }

    public void handleResponse(JSONObject response) {
        try {
            JSONObject result = response.optJSONObject("result");
            ((RechargeStepTwoActivity) context).sendCode = result.optString("token");
            codeView.setVisibility(View.VISIBLE);
            codeView.setText("验证码发送到" + phone);
            // The 120 is fixed here and does not come from the response.
            countdownTimer.startPolling(120);
        } catch (Exception e) {
            Toast.makeText(context, context.getString(R.string.prompt_data_error), Toast.LENGTH_SHORT).show();
        }
    }
}
