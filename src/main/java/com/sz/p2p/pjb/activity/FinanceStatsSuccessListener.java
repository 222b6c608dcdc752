/*
 * Closes the statistics screen's loading dialog and passes the reply, cast to JSONObject, to
 * showStatistics. No try block surrounds the call here.
 */
package com.sz.p2p.pjb.activity;

import com.sz.p2p.pjb.network.ApiRequest;

import org.json.JSONObject;

/**
 * 理财统计（fund/v1/financeStatistics）返回后关闭加载框并显示
 */
class FinanceStatsSuccessListener implements ApiRequest.ResponseListener {
	final FinanceStatisticsActivity activity;

	FinanceStatsSuccessListener(FinanceStatisticsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(Object response) {
		activity.loadingDialog.dismissAllowingStateLoss();
		activity.showStatistics((JSONObject) response);
	}
}
