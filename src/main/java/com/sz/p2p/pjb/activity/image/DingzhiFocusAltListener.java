/*
 * When a field gains focus while no user is logged in, opens RegistActivity with NeedCallBack set
 * and waits for a result under request code 4; losing focus or being logged in does nothing.
 */
package com.sz.p2p.pjb.activity.image;

import android.content.Intent;
import android.view.View;

import com.sz.p2p.pjb.activity.RegistActivity;
import com.sz.p2p.pjb.login.UserInfoPrefs;

class DingzhiFocusAltListener implements View.OnFocusChangeListener {

    final LbbdingzhiActivity activity;

    DingzhiFocusAltListener(LbbdingzhiActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            if (!UserInfoPrefs.getInstance().isLoginStatus(this.activity)) {
                Intent intentPg = new Intent(activity, RegistActivity.class);
                intentPg.putExtra("NeedCallBack", true);
                activity.startActivityForResult(intentPg, 4);
            }
        }
    }

}
