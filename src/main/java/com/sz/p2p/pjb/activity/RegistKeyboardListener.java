/*
 * Reacts to soft-keyboard changes on the registration screen by sliding the content and swapping
 * the title bar for showView. toggleState remembers which way the layout was last moved.
 */
package com.sz.p2p.pjb.activity;

import android.view.View;

import com.sz.p2p.pjb.utils.SoftKeyboardUtil;

class RegistKeyboardListener implements SoftKeyboardUtil.KeyboardListener {
        final RegistActivity activity;

        RegistKeyboardListener(RegistActivity a) { this.activity = a; }

        @Override
        public void onKeyboardChanged(int keyboardHeight, boolean visible) {
            if (visible) {
                // A toggleState of -2 blocks the move up. Otherwise it runs on every visible
                // event, even when the state is already 1.
                if (activity.toggleState != -2) {
                    activity.moveContentUp();
                    activity.topTitleView.setVisibility(View.GONE);
                    activity.toggleState = 1;
                    activity.showView.setVisibility(View.VISIBLE);
                }
            } else {
                // Skipped when toggleState is already -1, so repeated hide events do not move the
                // layout down again.
                if (activity.toggleState != -1) {
                    activity.moveContentDown();
                    activity.topTitleView.setVisibility(View.VISIBLE);
                    activity.toggleState = -1;
                    activity.showView.setVisibility(View.GONE);
                }
            }
            // Stored on every event, whether the keyboard is shown or hidden.
            activity.pendingState = keyboardHeight;
        }
    }
