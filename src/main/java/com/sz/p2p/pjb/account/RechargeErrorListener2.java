/*
 * Handles a failed requestAddMoney call: it closes the loading dialog and hands the error to
 * CommonUtils.handleRequestError for display.
 */
package com.sz.p2p.pjb.account;

import com.sz.p2p.pjb.base.BaseActivity;
import com.sz.p2p.pjb.fragment.dialog.LoadingDialogFragment;
import com.sz.p2p.pjb.network.ApiRequest;
import com.sz.p2p.pjb.network.RequestError;
import com.sz.p2p.pjb.utils.CommonUtils;

class RechargeErrorListener2 implements ApiRequest.ErrorListener {

	RechargeErrorListener2(AccountRequests p,LoadingDialogFragment d,BaseActivity a) {
		this.owner = p;
		this.dialog = d;
		this.activity = a;
	}
	final AccountRequests owner;
	final LoadingDialogFragment dialog;
	final BaseActivity activity;

	@Override
	public void onErrorResponse(RequestError error) {
		// dismissAllowingStateLoss avoids the exception a plain dismiss raises once the activity
		// has saved its state.
		dialog.dismissAllowingStateLoss();
		CommonUtils.handleRequestError(activity,
                error);
	}
}
