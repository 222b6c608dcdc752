/*
 * Handles a failed feedback request by reporting the error with the application instance as
 * context, then closing FeedBackActivity's loading dialog.
 */
package com.sz.p2p.pjb.activity;

import com.sz.p2p.pjb.PjbApplication;
import com.sz.p2p.pjb.network.ApiRequest;
import com.sz.p2p.pjb.network.RequestError;
import com.sz.p2p.pjb.utils.CommonUtils;

class FeedBackErrorListener implements ApiRequest.ErrorListener{

	FeedBackErrorListener(FeedBackActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(RequestError error) {
		CommonUtils.handleRequestError(PjbApplication.instance, error);
		// This runs after reporting, so the dialog stays open until the handler returns.
		activity.loadingDialog.dismissAllowingStateLoss();
	}
	final FeedBackActivity activity;
	
}
