package com.sz.p2p.pjb.activity;

import android.view.View;

import com.sz.p2p.pjb.utils.SoftKeyboardUtil;

/**
 * Moves the login form up while the soft keyboard is shown and back down when it hides.
 */
class KeyboardStateListener implements SoftKeyboardUtil.KeyboardListener {
        final LoginActivity activity;

        KeyboardStateListener(LoginActivity a) { this.activity = a; }

        @Override
        public void onKeyboardChanged(int keyboardHeight, boolean visible) {
            if (visible) {
                // gestureState guards against repeating a move: the up branch is skipped at -2 and
                // the down branch is skipped when the state is already -1.
                if (activity.gestureState != -2) {
                    activity.slideUp();
                    activity.topTv.setVisibility(View.GONE);
                    activity.gestureState = 1;
                }
            } else {
                if (activity.gestureState != -1) {
                    activity.slideDown();
                    activity.topTv.setVisibility(View.VISIBLE);
                    activity.gestureState = -1;
                }
            }
            // Stores the keyboard height on every call, even when neither branch ran.
            activity.pendingId = keyboardHeight;
        }
    }
