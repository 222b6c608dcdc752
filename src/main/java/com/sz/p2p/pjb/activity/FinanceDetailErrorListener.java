/*
 * Closes the loading dialog of whichever detail screen sent the request, then passes the error to
 * CommonUtils.handleRequestError. The two constructors accept only the two detail screen types but
 * store either one as a BaseActivity, since only the shared loadingDialog is used.
 */
package com.sz.p2p.pjb.activity;

import com.sz.p2p.pjb.base.BaseActivity;
import com.sz.p2p.pjb.network.ApiRequest;
import com.sz.p2p.pjb.network.RequestError;
import com.sz.p2p.pjb.utils.CommonUtils;

/**
 * 理财详情请求失败：关闭加载框并提示
 */
class FinanceDetailErrorListener implements ApiRequest.ErrorListener {
	final BaseActivity activity;

	FinanceDetailErrorListener(MyInvestDetailActivity activity) {
		this.activity = activity;
	}

	FinanceDetailErrorListener(MyInvestDetailFullActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(RequestError error) {
		activity.loadingDialog.dismissAllowingStateLoss();
		CommonUtils.handleRequestError(activity, error);
	}
}
