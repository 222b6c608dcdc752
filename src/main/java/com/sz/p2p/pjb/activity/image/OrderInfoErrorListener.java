/*
 * Reports a failed order-info request through CommonUtils, using the activity held in activityRef
 * when that reference exists, and dismisses the loading dialog afterwards.
 */
package com.sz.p2p.pjb.activity.image;

import com.sz.p2p.pjb.network.ApiRequest;
import com.sz.p2p.pjb.network.RequestError;
import com.sz.p2p.pjb.utils.CommonUtils;

class OrderInfoErrorListener implements ApiRequest.ErrorListener
{
	final LbbOrderInfoDetailActivity activity;

	OrderInfoErrorListener( LbbOrderInfoDetailActivity activity )
	{
		this.activity = activity;
	}

	@Override
	public void onErrorResponse( RequestError error )
	{
		if(this.activity.activityRef != null) {
			CommonUtils.handleRequestError(this.activity.activityRef.get(), error);
		}
		// The dialog is dismissed even when activityRef is null.
		this.activity.loadingDialog.dismissAllowingStateLoss();
	}
}
