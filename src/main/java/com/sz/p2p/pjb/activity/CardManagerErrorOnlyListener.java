/*
 * Reports a failed request for CardManagerAddActivity through the shared error handler, using the
 * activity as context. No loading dialog is closed.
 */
package com.sz.p2p.pjb.activity;

import com.sz.p2p.pjb.network.ApiRequest;
import com.sz.p2p.pjb.network.RequestError;
import com.sz.p2p.pjb.utils.CommonUtils;

class CardManagerErrorOnlyListener implements ApiRequest.ErrorListener{

	CardManagerErrorOnlyListener(CardManagerAddActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(RequestError error) {
		CommonUtils.handleRequestError(activity, error);
	}
	final CardManagerAddActivity activity;

}
