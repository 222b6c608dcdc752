/*
 * Runs when the verification-code request fails. It reports the error and restores the send button
 * as visible, enabled and labelled 免费获取, with the progress view hidden so the user can try again.
 */
package com.sz.p2p.pjb.account;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sz.p2p.pjb.network.ApiRequest;
import com.sz.p2p.pjb.network.RequestError;
import com.sz.p2p.pjb.utils.CommonUtils;

class CountdownErrorListener implements ApiRequest.ErrorListener {
    final AccountRequests owner;
    final Context context;
    final TextView sendButton;
    final LinearLayout progressView;

    CountdownErrorListener(AccountRequests owner, Context context, TextView sendButton, LinearLayout progressView) {
        this.owner = owner;
        this.context = context;
        this.sendButton = sendButton;
        this.progressView = progressView;
    }

    @Override
    public void onErrorResponse(RequestError error) {
        CommonUtils.handleRequestError(context, error);
        // These calls undo the view changes that CountdownSuccessListener makes, which returns the
        // screen to how it was before sending.
        sendButton.setVisibility(View.VISIBLE);
        progressView.setVisibility(View.GONE);
        sendButton.setEnabled(true);
        sendButton.setText("免费获取");
    }
}
