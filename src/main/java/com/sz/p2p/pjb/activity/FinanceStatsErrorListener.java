/*
 * Handles a failed statistics request by dismissing FinanceStatisticsActivity's loading dialog and
 * passing the error to CommonUtils.handleRequestError.
 */
package com.sz.p2p.pjb.activity;

import com.sz.p2p.pjb.network.ApiRequest;
import com.sz.p2p.pjb.network.RequestError;
import com.sz.p2p.pjb.utils.CommonUtils;

/**
 * 理财统计请求失败：关闭加载框并提示
 */
class FinanceStatsErrorListener implements ApiRequest.ErrorListener {
	final FinanceStatisticsActivity activity;

	FinanceStatsErrorListener(FinanceStatisticsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(RequestError error) {
		activity.loadingDialog.dismissAllowingStateLoss();
		CommonUtils.handleRequestError(activity, error);
	}
}
