/*
 * Handles a failed request for WzbOverActivity by closing its loading dialog, then reporting the
 * error with the separately passed BaseActivity as context.
 */
package com.sz.p2p.pjb.activity;

import com.sz.p2p.pjb.base.BaseActivity;
import com.sz.p2p.pjb.network.ApiRequest;
import com.sz.p2p.pjb.network.RequestError;
import com.sz.p2p.pjb.utils.CommonUtils;

class WzbOverErrorListener implements ApiRequest.ErrorListener{
	
	WzbOverErrorListener(WzbOverActivity activity,BaseActivity context){
		this.wzbActivity = activity;
		this.baseActivity = context;
	}

	@Override
	public void onErrorResponse(RequestError error) {
		// Dismissing first means the dialog is already closed if reporting throws.
		wzbActivity.loadingDialog.dismissAllowingStateLoss();
		CommonUtils.handleRequestError(baseActivity, error);
	}
	final WzbOverActivity wzbActivity;
	final BaseActivity baseActivity;
	
}
