/*
 * Completes a gesture-password switch on SettingActivity after the server accepts the request.
 * With unbind set, it turns the gesture UI off and records the disabled state in both
 * UserInfoPrefs and the GestureDao store. Otherwise it opens GestureSettingActivity so a new
 * gesture can be set. The password dialog is then closed and the loading dialog dismissed.
 */
package com.sz.p2p.pjb.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.sz.p2p.pjb.R;
import com.sz.p2p.pjb.activity.gesture_password.GestureSettingActivity;
import com.sz.p2p.pjb.db.GestureDao;
import com.sz.p2p.pjb.network.ApiRequest;
import com.sz.p2p.pjb.login.UserInfoPrefs;
import com.sz.p2p.pjb.utils.DialogManager;

import org.json.JSONObject;

class SettingToggleResponseHandler implements ApiRequest.ResponseListener {
        final SettingActivity activity;
        /**
         * True when the gesture switch is being turned off.
         */
        final boolean unbind;
        final DialogManager switchView;

        SettingToggleResponseHandler(SettingActivity a, boolean unbind, DialogManager d) {
            this.activity = a; this.unbind = unbind; this.switchView = d;
        }

        @Override
        public void onResponse(Object result) {
            onToggleResponse((JSONObject) result);
        }

        public void onToggleResponse(JSONObject resp) {
            try {
                if (unbind) {
                    activity.changeGestureRl.setVisibility(View.GONE);
                    activity.gestureSwitcherIv.setSelected(false);
                    activity.gestureSwitcherRl.setBackgroundResource(
                            R.drawable.bg_invest_success_tv_bottom_round_selector);
                    UserInfoPrefs.getInstance().setGestureEnabled((Context) activity.contextRef.get(), false);
                    GestureDao gd = new GestureDao((Context) activity.contextRef.get());
                    // The 0 marks gestures as disabled for the current user id, matching the false
                    // just written to preferences.
                    gd.updateGestureEnabled(0, UserInfoPrefs.getInstance().getUserId((Context) activity.contextRef.get()));
                } else {
                    Intent gIntent = new Intent((Context) activity.contextRef.get(),
                            GestureSettingActivity.class);
                    gIntent.putExtra("NeedCallBack", true);
                    // Request code 2; SettingActivity receives the gesture screen's result.
                    activity.startActivityForResult(gIntent, 2);
                }
                // Skipped if any step above throws, which leaves the password dialog open. The
                // loading dialog still closes in finally.
                switchView.dismissDialog(true);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                activity.loadingDialog.dismissAllowingStateLoss();
            }
        }
    }
