/*
 * Handles a failed order-details request: it dismisses the loading dialog first and then passes
 * the error to CommonUtils for reporting against the order details activity.
 */
package com.sz.p2p.pjb.activity.image;

import com.sz.p2p.pjb.network.ApiRequest;
import com.sz.p2p.pjb.network.RequestError;
import com.sz.p2p.pjb.utils.CommonUtils;

class OrderDetailsErrorListener implements ApiRequest.ErrorListener
{
	final LbbOrderDetailsActivity activity;

	OrderDetailsErrorListener( LbbOrderDetailsActivity activity )
	{
		this.activity = activity;
	}

	@Override
	public void onErrorResponse( RequestError error )
	{
		this.activity.loadingDialog.dismissAllowingStateLoss();
		CommonUtils.handleRequestError(this.activity, error);
	}
}
