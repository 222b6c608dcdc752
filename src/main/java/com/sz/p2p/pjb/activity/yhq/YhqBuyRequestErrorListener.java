/*
 * Handles a failed purchase request on the buy screen: it closes the shared loading dialog, then
 * passes the error to CommonUtils.handleRequestError.
 */
package com.sz.p2p.pjb.activity.yhq;

import com.sz.p2p.pjb.network.ApiRequest;
import com.sz.p2p.pjb.network.RequestError;
import com.sz.p2p.pjb.utils.CommonUtils;

/**
 * 功能描述:implements ApiRequest.ErrorListener 购买请求
 */
class YhqBuyRequestErrorListener implements ApiRequest.ErrorListener {
    final YhqBuyActivity activity;

    YhqBuyRequestErrorListener(YhqBuyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(RequestError requestError) {
        activity.loadingDialog.dismissAllowingStateLoss();
        // Reporting is skipped when activityRef is null, but the dialog has already been closed by
        // then.
        if (activity.activityRef != null) {
            CommonUtils.handleRequestError(activity.activityRef.get(), requestError);
        }
    }
}
