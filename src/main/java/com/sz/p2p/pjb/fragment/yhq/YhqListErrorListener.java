/*
 * Error callback for the coupon list: stops the indicator that matches refresh, then hands the
 * error to CommonUtils.handleRequestError.
 */
package com.sz.p2p.pjb.fragment.yhq;

import com.sz.p2p.pjb.PjbApplication;
import com.sz.p2p.pjb.network.ApiRequest;
import com.sz.p2p.pjb.network.RequestError;
import com.sz.p2p.pjb.utils.CommonUtils;

/**
 * 优惠券列表请求失败:结束刷新并提示
 */
class YhqListErrorListener implements ApiRequest.ErrorListener {
	final YhqFragment fragment;
	final boolean refresh;

	YhqListErrorListener(YhqFragment fragment, boolean refresh) {
		this.fragment = fragment;
		this.refresh = refresh;
	}

	@Override
	public void onErrorResponse(RequestError error) {
		// finishLoading also updates the no-data hint and dismisses the loading dialog.
		fragment.finishLoading(refresh);
		CommonUtils.handleRequestError(PjbApplication.instance, error);
	}
}
