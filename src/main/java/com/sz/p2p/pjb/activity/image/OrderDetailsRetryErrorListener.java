/*
 * Handles a failed request on the order details screen. It closes the loading dialog before
 * CommonUtils.handleRequestError reports the error with that activity as context.
 */
package com.sz.p2p.pjb.activity.image;

import com.sz.p2p.pjb.network.ApiRequest;
import com.sz.p2p.pjb.network.RequestError;
import com.sz.p2p.pjb.utils.CommonUtils;

class OrderDetailsRetryErrorListener implements ApiRequest.ErrorListener
{
	final LbbOrderDetailsActivity activity;

	OrderDetailsRetryErrorListener( LbbOrderDetailsActivity activity )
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
