/*
 * Cubic ease-out curve 1 + (t - 1)^3 that starts fast and flattens toward 1; for example, 0.5
 * gives 0.875.
 */
package com.sz.p2p.pjb.custom;

import android.view.animation.Interpolator;

class CubicEaseOutInterpolator implements Interpolator {
	final LoadingCircleView owner;

	CubicEaseOutInterpolator(LoadingCircleView owner) {
		this.owner = owner;
	}

	@Override
	public float getInterpolation(float input) {
		--input;
		return 1.0F + input * (input * input);
	}

}
