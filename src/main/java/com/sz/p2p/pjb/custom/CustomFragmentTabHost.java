/*
 * Tab host of the main screen that guards the account tab. Switching to position 2 while logged
 * out opens RegistActivity for a result, with NeedCallBack set, instead of switching. Every other
 * index, and any switch while logged in or from a non-Activity context, goes to FragmentTabHost
 * unchanged.
 */
package com.sz.p2p.pjb.custom;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentTabHost;
import android.util.AttributeSet;

import com.sz.p2p.pjb.MainActivity;
import com.sz.p2p.pjb.activity.RegistActivity;
import com.sz.p2p.pjb.login.UserInfoPrefs;

/**
 * 主界面底部的 Tab 容器。未登录时切到"我的账户"不直接切换，而是打开注册/登录页；
 * 登录成功返回后由 MainActivity.onActivityResult(REQUEST_SWITCH_TAB) 再切到该 Tab。
 */
public class CustomFragmentTabHost extends FragmentTabHost {

	/** "我的账户" Tab 的位置 */
	private static final int TAB_MY_ACCOUNT = 2;

	public CustomFragmentTabHost(Context context) {
		super(context);
	}

	public CustomFragmentTabHost(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void setCurrentTab(int index) {
		// The instanceof check is needed for startActivityForResult; a non-Activity context skips
		// the guard entirely.
		if (index == TAB_MY_ACCOUNT && getContext() instanceof Activity
				&& !UserInfoPrefs.getInstance().isLoginStatus(getContext())) {
			Intent intent = new Intent(getContext(), RegistActivity.class);
			intent.putExtra("NeedCallBack", true);
			((Activity) getContext()).startActivityForResult(intent, MainActivity.REQUEST_SWITCH_TAB);
			// Returning here leaves the current tab as it was.
			return;
		}
		super.setCurrentTab(index);
	}
}
