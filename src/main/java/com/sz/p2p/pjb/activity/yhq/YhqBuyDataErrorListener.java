/*
 * Handles a failed coupon-list request on the buy screen: it closes the activity's shared loading
 * dialog first, then passes the error to CommonUtils.handleRequestError.
 */
package com.sz.p2p.pjb.activity.yhq;

import com.sz.p2p.pjb.network.ApiRequest;
import com.sz.p2p.pjb.network.RequestError;
import com.sz.p2p.pjb.utils.CommonUtils;

/**
 * 功能描述:implements ApiRequest.ErrorListener 优惠券列表
 */
class YhqBuyDataErrorListener implements ApiRequest.ErrorListener {
    final YhqBuyActivity activity;

    YhqBuyDataErrorListener(YhqBuyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(RequestError requestError) {
        activity.loadingDialog.dismissAllowingStateLoss();
        // The error is reported only when activityRef exists, and it uses whatever activity that
        // reference returns.
        if (activity.activityRef != null) {
            CommonUtils.handleRequestError(activity.activityRef.get(), requestError);
        }
    }
}
