/*
 * Handles a failed coupon-rules request from YhqListActivity: it reports the error through
 * CommonUtils.handleRequestError using the application context, then closes the loading dialog
 * that requestCoupon opened.
 */
package com.sz.p2p.pjb.activity.yhq;

import com.sz.p2p.pjb.network.ApiRequest;
import com.sz.p2p.pjb.network.RequestError;
import com.sz.p2p.pjb.utils.CommonUtils;

/**
 * 功能描述: implements ApiRequest.ErrorListener 优惠券说明 错误回调
 */
class YhqListErrorListener implements ApiRequest.ErrorListener {
    final YhqListActivity activity;

    YhqListErrorListener(YhqListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(RequestError requestError) {
        CommonUtils.handleRequestError(activity.getApplication(), requestError);
        activity.loadingDialog.dismissAllowingStateLoss();
    }
}
