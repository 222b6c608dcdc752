package com.sz.p2p.pjb.activity;

import android.animation.ValueAnimator;

/**
 * Moves the login form vertically by following the animator's float values while it slides up.
 */
class SlideUpUpdateListener implements ValueAnimator.AnimatorUpdateListener {
        final LoginActivity activity;

        SlideUpUpdateListener(LoginActivity a) { this.activity = a; }

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            // The animator must produce Float values, or this cast fails.
            float currentValue = (Float) animation.getAnimatedValue();
            activity.mainLayout.setTranslationY(currentValue);
        }
    }
