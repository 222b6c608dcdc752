/*
 * Handles a failed request for CardManagerAddActivity by reporting the error with the given
 * context, then closing the given loading dialog.
 */
package com.sz.p2p.pjb.activity;

import android.content.Context;

import com.sz.p2p.pjb.fragment.dialog.LoadingDialogFragment;
import com.sz.p2p.pjb.network.ApiRequest;
import com.sz.p2p.pjb.network.RequestError;
import com.sz.p2p.pjb.utils.CommonUtils;

class CardManagerErrorDismissListener implements ApiRequest.ErrorListener{

	CardManagerErrorDismissListener(CardManagerAddActivity activity, Context context, LoadingDialogFragment loadingDialog) {
		this.activity = activity;
		this.context = context;
		this.dialog = loadingDialog;
	}

	@Override
	public void onErrorResponse(RequestError error) {
		// Reporting runs before dismissal here, the reverse of the listeners that close the dialog
		// first.
		CommonUtils.handleRequestError(context, error);
		dialog.dismissAllowingStateLoss();
	}
	final CardManagerAddActivity activity;
	final Context context;
	final LoadingDialogFragment dialog;


}
