/*
 * After a failed records request, closes the loading dialog and ends whichever gesture was
 * running, then reports the error through CommonUtils.handleRequestError.
 */
package com.sz.p2p.pjb.activity;

import com.sz.p2p.pjb.network.ApiRequest;
import com.sz.p2p.pjb.network.RequestError;
import com.sz.p2p.pjb.utils.CommonUtils;

/**
 * 交易明细请求失败：关闭加载框，结束下拉和加载更多，并提示
 */
class InvestRecordsErrorListener implements ApiRequest.ErrorListener {
	final InvestRecordsActivity activity;

	InvestRecordsErrorListener(InvestRecordsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(RequestError error) {
		activity.loadingDialog.dismissAllowingStateLoss();
		// Called with true and then false, because this listener does not know whether the request
		// came from a refresh or a load-more.
		activity.setRefreshState(true);
		activity.setRefreshState(false);
		CommonUtils.handleRequestError(activity, error);
	}
}
