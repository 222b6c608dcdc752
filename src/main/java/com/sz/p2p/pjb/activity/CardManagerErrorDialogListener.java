/*
 * Handles a failed request for CardManagerAddActivity by closing the loading dialog passed in at
 * construction. It then reports the error through the shared handler, with the activity as
 * context.
 */
package com.sz.p2p.pjb.activity;

import com.sz.p2p.pjb.fragment.dialog.LoadingDialogFragment;
import com.sz.p2p.pjb.network.ApiRequest;
import com.sz.p2p.pjb.network.RequestError;
import com.sz.p2p.pjb.utils.CommonUtils;

class CardManagerErrorDialogListener implements ApiRequest.ErrorListener{
	
	CardManagerErrorDialogListener(CardManagerAddActivity activity, LoadingDialogFragment loadingDialog) {
		this.activity = activity;
		this.dialog = loadingDialog;
	}

	@Override
	public void onErrorResponse(RequestError error) {
		dialog.dismissAllowingStateLoss();
		CommonUtils.handleRequestError(activity, error);
	}
	
	final CardManagerAddActivity activity;
	final LoadingDialogFragment dialog;
}
