/*
 * Handles the verification-code response. It swaps the send button for the progress view and
 * toasts either a sent message or a wait message. It then starts the PollingHelper countdown with
 * the server's remaining seconds plus one.
 */
package com.sz.p2p.pjb.account;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sz.p2p.pjb.R;
import com.sz.p2p.pjb.network.ApiRequest;
import com.sz.p2p.pjb.utils.PollingHelper;

import org.json.JSONObject;

class CountdownSuccessListener implements ApiRequest.ResponseListener {
    final AccountRequests owner;
    final TextView sendButton;
    final LinearLayout progressView;
    final Context context;
    final PollingHelper countdownTimer;

    CountdownSuccessListener(AccountRequests owner, TextView sendButton, LinearLayout progressView, Context context, PollingHelper countdownTimer) {
        this.owner = owner;
        this.sendButton = sendButton;
        this.progressView = progressView;
        this.context = context;
        this.countdownTimer = countdownTimer;
    }

    @Override
    public void onResponse(Object response) {
        handleResponse((JSONObject) response);
    }

    public void handleResponse(JSONObject response) {
        try {
            // The views switch before any parsing. If parsing fails, the progress view stays shown
            // and no countdown starts; only the data-error toast appears.
            sendButton.setVisibility(View.GONE);
            progressView.setVisibility(View.VISIBLE);
            sendButton.setEnabled(true);
            JSONObject result = response.optJSONObject("result");
            // remainTime is read as a string that defaults to "0". For example, "59" gives 60 and
            // a missing field gives 1. A non-numeric value throws NumberFormatException into the
            // catch.
            int remainSeconds = Integer.parseInt(result.optString("remainTime", "0")) + 1;
            // A missing success flag counts as sent.
            if (result.optBoolean("success", true)) {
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
