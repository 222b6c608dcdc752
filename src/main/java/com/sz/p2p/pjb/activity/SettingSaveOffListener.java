/*
 * Passes the password typed into the dialog on to SettingActivity.verifyLoginPwd with false,
 * together with the dialog and the activity from activityRef.
 */
package com.sz.p2p.pjb.activity;

import com.sz.p2p.pjb.utils.DialogManager;

class SettingSaveOffListener implements DialogManager.InputCallback {
        final SettingActivity activity;
        final DialogManager picker;

        SettingSaveOffListener(SettingActivity a, DialogManager d) {
            this.activity = a; this.picker = d;
        }

        @Override
        public void onInput(String input) {
            activity.verifyLoginPwd(picker, input, false, activity.activityRef.get());
        }
    }
