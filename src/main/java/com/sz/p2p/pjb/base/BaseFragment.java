/*
 * Gives each fragment a loading dialog that closes on an outside touch, built when the field is
 * initialised. When the view is created it keeps a soft reference to the host activity. It also
 * marks page start and end in Umeng on resume and pause, using the runtime class name.
 */
package com.sz.p2p.pjb.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sz.p2p.pjb.fragment.dialog.LoadingDialogFragment;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.SoftReference;

public class BaseFragment extends Fragment {
	public LoadingDialogFragment loadingDialog = new LoadingDialogFragment.Builder()
			.setMessage(this.getClass().getName()).setCanceledOnTouchOutside2(true).build();
	public SoftReference<BaseActivity> activityRef;
	@Override
	@Nullable
	public View onCreateView(LayoutInflater inflater,@Nullable ViewGroup container,@Nullable Bundle savedInstanceState) {
		// The cast requires the host activity to extend BaseActivity; any other host makes
		// onCreateView throw ClassCastException.
		activityRef=new SoftReference<BaseActivity>((BaseActivity)getActivity());
		return super.onCreateView(inflater, container, savedInstanceState);

	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(this.getClass().getName());
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(this.getClass().getName());
	}
}
