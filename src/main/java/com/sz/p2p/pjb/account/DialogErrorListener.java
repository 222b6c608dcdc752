/*
 * Error callback used with AccountHelper requests. It reports the error through
 * CommonUtils.handleRequestError with the given activity, and only after that closes the loading
 * dialog.
 */
package com.sz.p2p.pjb.account;

import com.sz.p2p.pjb.base.BaseActivity;
import com.sz.p2p.pjb.fragment.dialog.LoadingDialogFragment;
import com.sz.p2p.pjb.network.ApiRequest;
import com.sz.p2p.pjb.network.RequestError;
import com.sz.p2p.pjb.utils.CommonUtils;

class DialogErrorListener implements ApiRequest.ErrorListener {
    final AccountHelper helper;
    final BaseActivity activity;
    final LoadingDialogFragment fragment;
	DialogErrorListener(AccountHelper accountHelper, BaseActivity activity, LoadingDialogFragment fragment){
		helper=accountHelper;
		this.activity=activity;
		this.fragment=fragment;
	}

	@Override
	public void onErrorResponse(RequestError error) {
		CommonUtils.handleRequestError(activity,error);
		fragment.dismissAllowingStateLoss();
	}

}
