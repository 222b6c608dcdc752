/*
 * Handles a failed voucher-list request: CommonUtils reports the error, then the refresh state of
 * LbbMyVoucherActivity ends, with the refresh flag passed through unchanged.
 */
package com.sz.p2p.pjb.activity.image;

import com.sz.p2p.pjb.network.ApiRequest;
import com.sz.p2p.pjb.network.RequestError;
import com.sz.p2p.pjb.utils.CommonUtils;

class VoucherListErrorListener implements ApiRequest.ErrorListener{
	final LbbMyVoucherActivity activity;
	VoucherListErrorListener(final LbbMyVoucherActivity activity,final boolean refresh){
		this.activity=activity;
		this.refresh=refresh;
	}
	final boolean refresh;
	@Override
	public void onErrorResponse(RequestError error) {
		CommonUtils.handleRequestError(
				activity.activityRef.get(), error);
		activity.stopRefreshing(refresh);
	}

}
