/*
 * On each animation frame, moves RegistActivity's main layout vertically by the animator's current
 * value.
 */
package com.sz.p2p.pjb.activity;

import android.animation.ValueAnimator;

class RegistTranslateUpdater implements ValueAnimator.AnimatorUpdateListener {
        final RegistActivity activity;

        RegistTranslateUpdater(RegistActivity a) { this.activity = a; }

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            // The animator must produce Float values, as ValueAnimator.ofFloat does; any other
            // type fails this cast.
            float currentValue = (Float) animation.getAnimatedValue();
            activity.mainLayout.setTranslationY(currentValue);
        }
    }
