/*
 * Handles a failed request for CardManagerAddActivity. It closes the activity's own loadingDialog,
 * read at the time of the error, then reports the error.
 */
package com.sz.p2p.pjb.activity;

import com.sz.p2p.pjb.network.ApiRequest;
import com.sz.p2p.pjb.network.RequestError;
import com.sz.p2p.pjb.utils.CommonUtils;

class CardManagerErrorListener implements ApiRequest.ErrorListener{

	CardManagerErrorListener(CardManagerAddActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onErrorResponse(RequestError error) {
		activity.loadingDialog.dismissAllowingStateLoss();
		CommonUtils.handleRequestError(activity, error);
	}
	final CardManagerAddActivity activity;


}
