/*
 * Handles a failed request from BankManagerActivity. It reports the error through the shared
 * handler, then closes that activity's loading dialog.
 */
package com.sz.p2p.pjb.activity;

import com.sz.p2p.pjb.PjbApplication;
import com.sz.p2p.pjb.network.ApiRequest;
import com.sz.p2p.pjb.network.RequestError;
import com.sz.p2p.pjb.utils.CommonUtils;

class BankManagerErrorListener implements ApiRequest.ErrorListener{
	
	BankManagerErrorListener(BankManagerActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onErrorResponse(RequestError error) {
		CommonUtils.handleRequestError(PjbApplication.instance, error);
		// Dismissal runs only after reporting returns, and the state-loss variant lets it run even
		// after the activity has saved its state.
		activity.loadingDialog.dismissAllowingStateLoss();
	}
	final BankManagerActivity activity;

}
