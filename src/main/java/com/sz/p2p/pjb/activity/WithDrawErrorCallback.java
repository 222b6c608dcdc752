/*
 * Error listener for a withdraw screen request. It closes the loading dialog first so the screen
 * is not left blocked, then lets CommonUtils.handleRequestError report the failure.
 */
package com.sz.p2p.pjb.activity;

import com.sz.p2p.pjb.network.RequestError;
import com.sz.p2p.pjb.network.Response;
import com.sz.p2p.pjb.utils.CommonUtils;

class WithDrawErrorCallback implements Response.ErrorListener {
    final WithDrawNewActivity activity;

    WithDrawErrorCallback(WithDrawNewActivity withDrawActivity) {
        this.activity = withDrawActivity;
    }

    @Override
    public void onErrorResponse(RequestError error) {
        this.activity.loadingDialog.dismissAllowingStateLoss();
        CommonUtils.handleRequestError(this.activity, error);
    }
}
