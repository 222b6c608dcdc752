/*
 * Each run measures the time since owner.startTime and feeds the remaining fraction through the
 * owner's interpolator to set its outline alpha. It then redraws and posts itself again 16 ms
 * later. Once 500 ms or more have passed, it sets the alpha to 0, redraws and calls stop.
 */
package com.sz.p2p.pjb.custom;

import android.view.animation.AnimationUtils;

/**
 * Fades the outline of the owner over 500 ms, one frame every 16 ms.
 */
class FrameUpdater implements Runnable {
	final LoadingCircleView owner;

	FrameUpdater(LoadingCircleView owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		long frameTime = AnimationUtils.currentAnimationTimeMillis()
				- this.owner.startTime;
		if (frameTime >= 500L) {
			this.owner.outlineAlpha = 0.0F;
			this.owner.invalidate();
			this.owner.stop();
		} else {
			// For example, 250 ms elapsed gives 1 - 0.5 = 0.5, which the cubic curve turns into an
			// alpha of 0.875.
			this.owner.outlineAlpha = this.owner.interpolator
					.getInterpolation(1.0F - (float) frameTime
							/ 500L);
			this.owner.invalidate();
			this.owner.postDelayed(this.owner.frameRunnable,
					16L);
		}
	}
}
