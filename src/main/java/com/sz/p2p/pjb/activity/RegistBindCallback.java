/*
 * Finishes registration once the account call reports back to RegistActivity. On success it stores
 * the new user's details, marks the user logged in, broadcasts a header refresh and starts
 * gesture-password setup. On failure it resets account data and closes the screen. Both paths
 * dismiss the loading dialog.
 */
package com.sz.p2p.pjb.activity;

import android.content.Intent;
import android.widget.Toast;

import com.sz.p2p.pjb.PjbApplication;
import com.sz.p2p.pjb.account.AccountApi;
import com.sz.p2p.pjb.activity.gesture_password.GestureSettingActivity;
import com.sz.p2p.pjb.login.UserInfoPrefs;

import org.json.JSONObject;

class RegistBindCallback implements AccountApi.AccountCallback {
        final RegistActivity activity;
        final String phone;
        final String password;
        final String inviteCode;
        final int regionCode;
        final String nickname;
        final int couponsCount;

        /**
         * Holds the values entered during registration so that onSuccess can save them after the
         * asynchronous call returns. couponsCount is only forwarded to the gesture screen.
         */
        RegistBindCallback(RegistActivity a, String phone, String password,
                           String inviteCode, int regionCode, String nickname, int couponsCount) {
            this.activity = a; this.phone = phone; this.password = password;
            this.inviteCode = inviteCode; this.regionCode = regionCode;
            this.nickname = nickname; this.couponsCount = couponsCount;
        }

        @Override
        public void onSuccess(JSONObject userInfo) {
            Toast.makeText(activity.activityRef.get(), "注册成功!", Toast.LENGTH_SHORT).show();
            activity.loadingDialog.dismissAllowingStateLoss();
            UserInfoPrefs prefs = UserInfoPrefs.getInstance();
            // saveUserInfo is called statically; prefs is used only for the login flag on the next
            // line.
            UserInfoPrefs.saveUserInfo(phone, password, inviteCode, regionCode, nickname);
            prefs.setLoginStatus(activity.activityRef.get(), true);
            // Sent with CMD_TYPE 4 to receivers of the Action_RefreshHead action.
            Intent broadcast = new Intent("com.sz.p2p.pjb.Action_RefreshHead");
            broadcast.putExtra("CMD_TYPE", 4);
            activity.activityRef.get().sendBroadcast(broadcast);
            Intent gestureIntent = new Intent(activity.activityRef.get(), GestureSettingActivity.class);
            gestureIntent.putExtra("NeedCallBack", true);
            gestureIntent.putExtra("couponsCount", couponsCount);
            // Uses request code 2 with NeedCallBack set. RegistActivity is not finished here, so
            // it remains to receive the gesture screen's result.
            activity.startActivityForResult(gestureIntent, 2);
        }
        @Override
        public void onFailure() {
            // Resets stored account data through PjbApplication and finishes the activity without
            // starting gesture setup.
            activity.loadingDialog.dismissAllowingStateLoss();
            PjbApplication.resetAccountData(activity.activityRef.get());
            Toast.makeText(activity.activityRef.get(), "注册成功", Toast.LENGTH_SHORT).show();
            activity.finish();
        }
    }
