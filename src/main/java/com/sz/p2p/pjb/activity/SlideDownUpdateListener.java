package com.sz.p2p.pjb.activity;

import android.animation.ValueAnimator;

/**
 * Moves the login form vertically by following the animator's float values while it slides back down.
 */
class SlideDownUpdateListener implements ValueAnimator.AnimatorUpdateListener {
        final LoginActivity activity;

        SlideDownUpdateListener(LoginActivity a) { this.activity = a; }

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            // The animator must produce Float values, or this cast fails.
            float currentValue = (Float) animation.getAnimatedValue();
            activity.mainLayout.setTranslationY(currentValue);
        }
    }
