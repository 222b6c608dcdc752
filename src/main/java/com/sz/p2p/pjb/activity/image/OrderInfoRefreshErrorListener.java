/*
 * Handles a failed order-info refresh. It dismisses the loading dialog first, then reports the
 * error through CommonUtils only when the activity reference is present.
 */
package com.sz.p2p.pjb.activity.image;

import com.sz.p2p.pjb.network.ApiRequest;
import com.sz.p2p.pjb.network.RequestError;
import com.sz.p2p.pjb.utils.CommonUtils;

class OrderInfoRefreshErrorListener implements ApiRequest.ErrorListener
{
	final LbbOrderInfoDetailActivity activity;

	OrderInfoRefreshErrorListener( LbbOrderInfoDetailActivity activity )
	{
		this.activity = activity;
	}

	@Override
	public void onErrorResponse( RequestError error )
	{
		this.activity.loadingDialog.dismissAllowingStateLoss();
		if(this.activity.activityRef!=null) {
			CommonUtils.handleRequestError(this.activity.activityRef.get(), error);
		}
	}
}
