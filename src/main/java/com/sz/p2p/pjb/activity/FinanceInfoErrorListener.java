/*
 * Handles a failed request for the invest-amounts screen by dismissing its loading dialog and
 * passing the error to CommonUtils.handleRequestError.
 */
package com.sz.p2p.pjb.activity;

import com.sz.p2p.pjb.network.ApiRequest;
import com.sz.p2p.pjb.network.RequestError;
import com.sz.p2p.pjb.utils.CommonUtils;

/**
 * 各产品投资金额请求失败：关闭加载框并提示
 */
class FinanceInfoErrorListener implements ApiRequest.ErrorListener {
	final MyInvestsActivity activity;

	FinanceInfoErrorListener(MyInvestsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(RequestError error) {
		activity.loadingDialog.dismissAllowingStateLoss();
		CommonUtils.handleRequestError(activity, error);
	}
}
