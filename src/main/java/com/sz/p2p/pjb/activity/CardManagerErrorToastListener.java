/*
 * Handles a failed request for CardManagerAddActivity by closing the loading dialog given at
 * construction, then reporting the error with the given context.
 */
package com.sz.p2p.pjb.activity;

import android.content.Context;

import com.sz.p2p.pjb.fragment.dialog.LoadingDialogFragment;
import com.sz.p2p.pjb.network.ApiRequest;
import com.sz.p2p.pjb.network.RequestError;
import com.sz.p2p.pjb.utils.CommonUtils;

class CardManagerErrorToastListener implements ApiRequest.ErrorListener{
	
	CardManagerErrorToastListener(CardManagerAddActivity activity, LoadingDialogFragment loadingDialog, Context context) {
		this.activity = activity;
		this.dialog = loadingDialog;
		this.context = context;
	}

	@Override
	public void onErrorResponse(RequestError error) {
		// Dismissing first means the dialog is already closed if reporting throws.
		dialog.dismissAllowingStateLoss();
		CommonUtils.handleRequestError(context, error);
	}
	final CardManagerAddActivity activity;
	final LoadingDialogFragment dialog;
	final Context context;

}
