/*
 * Reports a failed request for CardManagerAddActivity through the shared error handler with the
 * activity as context, leaving any loading dialog as it is.
 */
package com.sz.p2p.pjb.activity;

import com.sz.p2p.pjb.network.ApiRequest;
import com.sz.p2p.pjb.network.RequestError;
import com.sz.p2p.pjb.utils.CommonUtils;

class CardManagerNetworkErrorListener implements ApiRequest.ErrorListener{

	CardManagerNetworkErrorListener(CardManagerAddActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onErrorResponse(RequestError error) {
		CommonUtils.handleRequestError(activity, error);
	}
	final CardManagerAddActivity activity;
	
}
