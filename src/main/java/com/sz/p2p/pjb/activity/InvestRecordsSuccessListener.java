/*
 * Each listener remembers whether its request was a reload. That flag tells parseRecords whether
 * to replace or append, and tells setRefreshState which gesture to end.
 */
package com.sz.p2p.pjb.activity;

import com.sz.p2p.pjb.network.ApiRequest;

/**
 * 交易明细（fund/v1.1/fundrecord/）返回：关闭加载框，刷新时替换、加载更多时追加，并结束对应的手势
 */
class InvestRecordsSuccessListener implements ApiRequest.ResponseListener {
	final InvestRecordsActivity activity;
	final boolean isReload;

	InvestRecordsSuccessListener(InvestRecordsActivity activity, boolean isReload) {
		this.activity = activity;
		this.isReload = isReload;
	}

	@Override
	public void onResponse(Object response) {
		activity.loadingDialog.dismissAllowingStateLoss();
		// toString passes the reply as JSON text, which parseRecords parses.
		activity.parseRecords(response.toString(), isReload);
		activity.setRefreshState(isReload);
	}
}
