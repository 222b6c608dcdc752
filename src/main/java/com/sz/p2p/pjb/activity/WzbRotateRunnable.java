/*
 * Starts an endless swing of the buy screen's arrow image between -65 and 65 degrees, two seconds
 * each way.
 */
package com.sz.p2p.pjb.activity;

import com.sz.p2p.pjb.utils.ViewUtils;

class WzbRotateRunnable implements Runnable {
    final WzbBuyActivity activity;

    WzbRotateRunnable(WzbBuyActivity buyActivity) {
        this.activity = buyActivity;
    }

    @Override
    public void run() {
        android.animation.ObjectAnimator animator = android.animation.ObjectAnimator.ofFloat(this.activity.arrowImage, "rotation", new float[]{-65.0F, 65.0F});
        animator.setDuration(2000L);
        // 2 is ValueAnimator.REVERSE and -1 is INFINITE, so the arrow swings back and forth
        // without end.
        animator.setRepeatMode(2);
        animator.setRepeatCount(-1);
        // The pivot is the horizontal centre, 12dp below the bottom edge; width and height are 0
        // before layout.
        this.activity.arrowImage.setPivotX(this.activity.arrowImage.getWidth() / 2);
        this.activity.arrowImage.setPivotY(ViewUtils.dpToPx(this.activity, 12.0F) + this.activity.arrowImage
                .getHeight());
        android.animation.AnimatorSet animatorSet = new android.animation.AnimatorSet();
        animatorSet.play(animator);
        animatorSet.start();
    }
}
