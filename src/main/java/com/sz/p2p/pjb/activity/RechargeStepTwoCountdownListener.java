/*
 * Runs the resend countdown on the second recharge step. Each tick shows the remaining count in
 * countTimeTv as "重新发送(n)". onStart hides the prompt and the countdown and shows the get-code view
 * again.
 */
package com.sz.p2p.pjb.activity;

import android.view.View;

import com.sz.p2p.pjb.image.ImageLoadCallback;

class RechargeStepTwoCountdownListener implements ImageLoadCallback {
    final RechargeStepTwoActivity activity;

    RechargeStepTwoCountdownListener(RechargeStepTwoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgress(int progress) {
        activity.countTimeTv.setText("重新发送(" + progress + ")");
    }

    @Override
    public void onStart() {
        activity.promptTv.setVisibility(View.GONE);
        activity.countTimeTv.setVisibility(View.GONE);
        activity.getCodeTv.setVisibility(View.VISIBLE);
    }
}
