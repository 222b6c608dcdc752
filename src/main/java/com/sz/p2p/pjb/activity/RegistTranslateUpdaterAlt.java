/*
 * On each animation frame, sets the vertical translation of RegistActivity's main layout to the
 * animator's current value.
 */
package com.sz.p2p.pjb.activity;

import android.animation.ValueAnimator;

class RegistTranslateUpdaterAlt implements ValueAnimator.AnimatorUpdateListener {
        final RegistActivity activity;

        RegistTranslateUpdaterAlt(RegistActivity a) { this.activity = a; }

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            // Requires a float-valued animator; a non-Float animated value throws
            // ClassCastException at this cast.
            float currentValue = (Float) animation.getAnimatedValue();
            activity.mainLayout.setTranslationY(currentValue);
        }
    }
