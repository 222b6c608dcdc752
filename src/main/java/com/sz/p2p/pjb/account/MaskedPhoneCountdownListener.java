/*
 * Code-sent handler for screens that also show where the code went. It swaps the send button for
 * the progress label. On success it shows the phone number stored in UserInfoPrefs plus a sent
 * toast; otherwise it shows a wait toast. Either way it then starts the countdown.
 */
package com.sz.p2p.pjb.account;

import android.content.Context;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.sz.p2p.pjb.R;
import com.sz.p2p.pjb.network.ApiRequest;
import com.sz.p2p.pjb.login.UserInfoPrefs;
import com.sz.p2p.pjb.utils.PollingHelper;

import org.json.JSONObject;

class MaskedPhoneCountdownListener implements ApiRequest.ResponseListener {
    final AccountRequests owner;
    final TextView sendButton;
    final TextView progressView;
    final TextView maskedPhoneView;
    final Context context;
    final PollingHelper countdownTimer;

    MaskedPhoneCountdownListener(AccountRequests owner, TextView sendButton, TextView progressView, TextView maskedPhoneView, Context context, PollingHelper countdownTimer) {
        this.owner = owner;
        this.sendButton = sendButton;
        this.progressView = progressView;
        this.maskedPhoneView = maskedPhoneView;
        this.context = context;
        this.countdownTimer = countdownTimer;
    }

    @Override
    public void onResponse(Object response) {
        handleResponse((JSONObject) response);
    }

    public void handleResponse(JSONObject response) {
        try {
            // Unlike CountdownSuccessListener, this handler does not re-enable the send button.
            // These view changes happen before parsing and remain in place if parsing fails.
            sendButton.setVisibility(View.GONE);
            progressView.setVisibility(View.VISIBLE);
            JSONObject result = response.optJSONObject("result");
            // This is the remaining seconds plus one: "30" becomes 31 and an absent field becomes
            // 1. A null result or a non-numeric value ends in the data-error toast, and no
            // countdown starts.
            int remainSeconds = Integer.parseInt(result.optString("remainTime", "0")) + 1;
            if (result.optBoolean("success", true)) {
                maskedPhoneView.setVisibility(View.VISIBLE);
                // The number shown comes from the stored prefs, not from the response.
                maskedPhoneView.setText("验证码已发送至" + UserInfoPrefs.getInstance().getPhoneNumber(context));
                Toast.makeText(context, context.getString(R.string.prompt_check_code_send_success), Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(context, remainSeconds + "秒后重新获取", Toast.LENGTH_SHORT).show();
            }
            countdownTimer.startPolling(remainSeconds);
        } catch (Exception e) {
            Toast.makeText(context, context.getString(R.string.prompt_data_error), Toast.LENGTH_SHORT).show();
        }
    }
}
