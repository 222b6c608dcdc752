/*
 * Sets up each screen with a title-less window, a cancelable loading dialog and a soft reference
 * to itself, and marks page start and end in Umeng analytics on resume and pause. On resume it
 * also checks whether the app came back from the background after too long. If no gesture login is
 * already pending, a logged-in user is sent to GestureLoginActivity when gestures are enabled;
 * otherwise PjbApplication.sendHomeCommand is called.
 */
package com.sz.p2p.pjb.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Window;

import com.sz.p2p.pjb.PjbApplication;
import com.sz.p2p.pjb.R;
import com.sz.p2p.pjb.activity.gesture_password.GestureLoginActivity;
import com.sz.p2p.pjb.fragment.dialog.LoadingDialogFragment;
import com.sz.p2p.pjb.login.BackgroundPrefs;
import com.sz.p2p.pjb.login.UserInfoPrefs;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.SoftReference;

public class BaseActivity extends FragmentActivity {
	public LoadingDialogFragment loadingDialog;
	public SoftReference<BaseActivity> activityRef;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before any content view is set, so this runs ahead of
		// super.onCreate and any setContentView in a subclass.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		loadingDialog=new LoadingDialogFragment.Builder().setMessage(this.getClass().getName())
				.setTag(getString(R.string.prompt_loading)).setCancelable(true).build();
		activityRef=new SoftReference<BaseActivity>(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(this.getClass().getName());
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(this.getClass().getName());
		MobclickAgent.onResume(this);
		//判断是否从后台取到前台
		BackgroundPrefs preferences= new BackgroundPrefs();
		if(!PjbApplication.needGestureLogin) {

			if (preferences.isEnterBackground(this)&&
					(System.currentTimeMillis() - preferences.getEnterBackgroundTime(this)) >= getResources().getInteger(R.integer.logout_time)) {
				boolean loginStatus = UserInfoPrefs.getInstance().isLoginStatus(this);
				if (loginStatus){
					if (UserInfoPrefs.getInstance().isGestureEnabled(this)) {
						Intent intent = new Intent(this, GestureLoginActivity.class);
						startActivity(intent);
					} else {
						PjbApplication.sendHomeCommand(this);
					}
				}
			}
		}
		// The background flag is cleared on every resume, even when the timeout check was skipped,
		// so a later resume only rechecks once the flag is set again.
		preferences.setEnterBackground(this, false);
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
