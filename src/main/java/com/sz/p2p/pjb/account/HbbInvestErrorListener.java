/*
 * When an investment request fails, this listener closes the loading dialog and then passes the
 * activity and the error to CommonUtils.handleRequestError.
 */
package com.sz.p2p.pjb.account;

import com.sz.p2p.pjb.base.BaseActivity;
import com.sz.p2p.pjb.fragment.dialog.LoadingDialogFragment;
import com.sz.p2p.pjb.network.ApiRequest;
import com.sz.p2p.pjb.network.RequestError;
import com.sz.p2p.pjb.utils.CommonUtils;

/**
 * 玩赚宝投资失败：关闭加载框，显示服务端的提示
 */
class HbbInvestErrorListener implements ApiRequest.ErrorListener {
	final BaseActivity activity;
	final LoadingDialogFragment fragment;

	HbbInvestErrorListener(BaseActivity activity, LoadingDialogFragment fragment) {
		this.activity = activity;
		this.fragment = fragment;
	}

	@Override
	public void onErrorResponse(RequestError error) {
		// Uses the state-loss-tolerant dismiss, so closing the dialog still works if the activity
		// was paused while the request ran.
		fragment.dismissAllowingStateLoss();
		CommonUtils.handleRequestError(activity, error);
	}
}
