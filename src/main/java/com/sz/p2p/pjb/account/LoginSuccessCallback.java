/*
 * Finishes a login once user info has loaded. It closes the loading dialog, saves the tokens and
 * login status, stores the user name under LoginName and broadcasts a header refresh. It reaches
 * the activity, dialog and user name through the LoginResponseListener that created it. When the
 * activity is a LoginActivity, the stored gesture record decides between opening gesture setup and
 * restoring the gesture settings before closing the login screen.
 */
package com.sz.p2p.pjb.account;

import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.Toast;

import com.sz.p2p.pjb.activity.LoginActivity;
import com.sz.p2p.pjb.activity.gesture_password.GestureSettingActivity;
import com.sz.p2p.pjb.db.GestureDao;
import com.sz.p2p.pjb.entity.UserGestureEntity;
import com.sz.p2p.pjb.login.UserInfoPrefs;

import org.json.JSONObject;

class LoginSuccessCallback
implements AccountApi.AccountCallback
{
	final LoginResponseListener outer;
	final String accessToken;
	final String tokenType;
	final String refreshToken;
	final int expiresIn;
	final String scope;

LoginSuccessCallback(LoginResponseListener listener, String accessToken, String tokenType, String refreshToken, int expiresIn, String scope) {
	outer = listener;
	this.accessToken = accessToken;
	this.tokenType = tokenType;
	this.refreshToken = refreshToken;
	this.expiresIn = expiresIn;
	this.scope = scope;

}

@Override
public void onSuccess(JSONObject result) {

	Toast toast = Toast.makeText(outer.activity, "登录成功!", 0);
	toast.setGravity(17, 0, 10);
	toast.show();
	outer.fragment.dismiss();
	UserInfoPrefs userInfoPrefs = UserInfoPrefs.getInstance();
	UserInfoPrefs.saveUserInfo(accessToken, tokenType, refreshToken, expiresIn,
			scope);
	userInfoPrefs.setLoginStatus(outer.activity, true);
	SharedPreferences sharedPreferences = outer.activity.getSharedPreferences("LoginInfo", 0);
	android.content.SharedPreferences.Editor editor = sharedPreferences.edit();
	editor.putString("LoginName", outer.username);
	editor.apply();
	// Broadcast with CMD_TYPE 4 to receivers of the Action_RefreshHead action.
	Intent refreshIntent = new Intent("com.sz.p2p.pjb.Action_RefreshHead");
	refreshIntent.putExtra("CMD_TYPE", 4);
	outer.activity.sendBroadcast(refreshIntent);
	if(outer.activity instanceof LoginActivity)
	{

		LoginActivity loginActivity = (LoginActivity)outer.activity;
		GestureDao gestureDao = new GestureDao(outer.activity);
		// The gesture record is looked up by the user id read back from UserInfoPrefs right after
		// saveUserInfo.
		UserGestureEntity gestureEntity = gestureDao.findByUserId(userInfoPrefs.getUserId(outer.activity));
		// With no stored gesture, setup opens with NeedCallBack true and request code 2, and the
		// login screen stays open to receive the result.
		if(gestureEntity == null) {
			Intent intent = new Intent(outer.activity, GestureSettingActivity.class);
			intent.putExtra("NeedCallBack", true);
			((LoginActivity) outer.activity).startActivityForResult(intent, 2);
			return;
		} else {
			userInfoPrefs.setGesturePwd(outer.activity, gestureEntity.gesturePwd);
			// Only the value 1 enables the gesture; any other value disables it.
			if (gestureEntity.gestureEnabled == 1) {
				userInfoPrefs.setGestureEnabled(outer.activity, true);
			} else {
				userInfoPrefs.setGestureEnabled(outer.activity, false);
			}
			// Sets result -1 only when the login screen was itself started with NeedCallBack true.
			if (loginActivity.getIntent() != null && loginActivity.getIntent().getBooleanExtra("NeedCallBack", false)) {
				loginActivity.setResult(-1);
			}
			loginActivity.finish();
		}
	}
}
@Override
public void onFailure() {
	// A failed user-info load only closes the dialog.
	outer.fragment.dismiss();

}
}
