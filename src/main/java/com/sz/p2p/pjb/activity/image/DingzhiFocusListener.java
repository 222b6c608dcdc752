/*
 * On gaining focus, checks the login state and, if the user is not logged in, starts
 * RegistActivity with NeedCallBack true for a result under request code 4; otherwise focus changes
 * are ignored.
 */
package com.sz.p2p.pjb.activity.image;

import android.content.Intent;
import android.view.View;

import com.sz.p2p.pjb.activity.RegistActivity;
import com.sz.p2p.pjb.login.UserInfoPrefs;

class DingzhiFocusListener implements View.OnFocusChangeListener {

    final LbbdingzhiActivity activity;

    DingzhiFocusListener(LbbdingzhiActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            if (!UserInfoPrefs.getInstance().isLoginStatus(activity)) {
                Intent intent = new Intent(activity, RegistActivity.class);
                intent.putExtra("NeedCallBack", true);
                activity.startActivityForResult(intent, 4);
            }
        }
    }
}
