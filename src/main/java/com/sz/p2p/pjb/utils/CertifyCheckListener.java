/*
 * Confirm handler for the recharge prompt. Certified users go on to the supported-banks request,
 * and everyone else is sent to the certification screen with CmdType 1.
 */
package com.sz.p2p.pjb.utils;

import android.content.Intent;
import android.view.View;

import com.sz.p2p.pjb.account.AccountRequests;
import com.sz.p2p.pjb.activity.UserInfoCertifyActivity;
import com.sz.p2p.pjb.base.BaseActivity;
import com.sz.p2p.pjb.fragment.dialog.LoadingDialogFragment;
import com.sz.p2p.pjb.login.UserInfoPrefs;

class CertifyCheckListener implements View.OnClickListener {
	final DialogManager manager;
	final BaseActivity activity;
	final LoadingDialogFragment fragment;

	public CertifyCheckListener(DialogManager manager, BaseActivity activity, LoadingDialogFragment fragment) {
		this.manager = manager;
		this.activity = activity;
		this.fragment = fragment;
	}


	@Override
	public void onClick(View v) {

		// The certification flag is read from UserInfoPrefs for this activity.
		if (UserInfoPrefs.getInstance().isIfCertified(activity)) {
			new AccountRequests().listSupportedBanks(activity,fragment);
		}else{
			Intent intent = new Intent();
			intent.setClass(activity, UserInfoCertifyActivity.class);
			intent.putExtra("CmdType", 1);
			activity.startActivity(intent);
		}
				// Runs after both branches, so the prompt closes and the manager's field is
				// cleared whichever screen follows.
				manager.dialog.dismiss();
		manager.dialog = null;
	}

}
