/*
 * Drives RegistActivity's verification-code button. onProgress writes the given value into the
 * resend countdown label, and onStart shows the button again, enabled with its original text, and
 * hides the prompt layout.
 */
package com.sz.p2p.pjb.activity;

import android.view.View;

import com.sz.p2p.pjb.image.ImageLoadCallback;

class RegistCodeTimerListener implements ImageLoadCallback {
    final RegistActivity activity;

    RegistCodeTimerListener(RegistActivity a) { this.activity = a; }

    @Override
    public void onProgress(int millis) {
        activity.getIdCodeTimeView.setText("重新发送(" + millis + ")");
    }
    @Override
    public void onStart() {
        activity.getIdCodeView.setVisibility(View.VISIBLE);
        activity.getIdCodeView.setEnabled(true);
        activity.getIdCodeView.setText("免费获取");
        activity.getIdCodePromptLayout.setVisibility(View.GONE);
    }
}
