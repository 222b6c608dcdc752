/*
 * Error listener for the buy screen's request. It closes the buy activity's loading dialog and
 * reports the failure through CommonUtils.handleRequestError, using the separate BaseActivity as
 * context.
 */
package com.sz.p2p.pjb.activity;

import com.sz.p2p.pjb.base.BaseActivity;
import com.sz.p2p.pjb.network.RequestError;
import com.sz.p2p.pjb.network.Response;
import com.sz.p2p.pjb.utils.CommonUtils;

class WzbBuyErrorCallback implements Response.ErrorListener {
    final WzbBuyActivity activity;
    final BaseActivity baseActivity;

    WzbBuyErrorCallback(WzbBuyActivity buyActivity, BaseActivity context) {
        this.activity = buyActivity;
        this.baseActivity = context;
    }

    @Override
    public void onErrorResponse(RequestError error) {
        this.activity.loadingDialog.dismissAllowingStateLoss();
        CommonUtils.handleRequestError(this.baseActivity, error);
    }
}
