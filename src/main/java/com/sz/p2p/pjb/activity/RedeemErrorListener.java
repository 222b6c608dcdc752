/*
 * Handles a failed redeem request. It dismisses the loading dialog, then reports the error through
 * CommonUtils.handleRequestError, using the activity held by activityRef as the context.
 */
package com.sz.p2p.pjb.activity;

import com.sz.p2p.pjb.network.ApiRequest;
import com.sz.p2p.pjb.network.RequestError;
import com.sz.p2p.pjb.utils.CommonUtils;

class RedeemErrorListener implements ApiRequest.ErrorListener {
    final RedeemNewActivity activity;

    RedeemErrorListener(RedeemNewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(RequestError error) {
        activity.loadingDialog.dismissAllowingStateLoss();

        CommonUtils.handleRequestError(activity.activityRef.get(), error);
    }
}
