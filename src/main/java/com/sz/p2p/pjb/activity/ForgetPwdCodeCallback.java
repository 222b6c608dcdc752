package com.sz.p2p.pjb.activity;

import android.view.View;

import com.sz.p2p.pjb.image.ImageLoadCallback;

/**
 * Countdown callback for the forgotten-password code button; it reuses the image load callback
 * interface, so onProgress receives seconds left and onStart marks the countdown ending.
 */
class ForgetPwdCodeCallback implements ImageLoadCallback {
    final ForgetLoginPwdActivity activity;

    ForgetPwdCodeCallback(ForgetLoginPwdActivity a) { this.activity = a; }

    @Override
    public void onProgress(int seconds) {
        // Called once per tick with the remaining count shown inside the resend label.
        activity.getIdCodeTimeTv.setText("重新发送(" + seconds + ")");
    }
    @Override
    public void onStart() {
        // Restores the free-code button and hides the prompt so the user can request another code.
        activity.getIdCodeTv.setVisibility(View.VISIBLE);
        activity.getIdCodeTv.setEnabled(true);
        activity.getIdCodeTv.setText("免费获取");
        activity.getIdCodePromptLl.setVisibility(View.GONE);
    }
}
