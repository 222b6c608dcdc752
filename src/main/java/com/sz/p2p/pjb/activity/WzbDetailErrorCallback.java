/*
 * Error listener for the investment detail screen. It closes that activity's loading dialog, then
 * reports the failure through CommonUtils.handleRequestError with the given BaseActivity as
 * context.
 */
package com.sz.p2p.pjb.activity;

import com.sz.p2p.pjb.base.BaseActivity;
import com.sz.p2p.pjb.network.RequestError;
import com.sz.p2p.pjb.network.Response;
import com.sz.p2p.pjb.utils.CommonUtils;

class WzbDetailErrorCallback implements Response.ErrorListener {
    final WzbDetailInfoActivity activity;
    final BaseActivity baseActivity;

    WzbDetailErrorCallback(WzbDetailInfoActivity detailActivity, BaseActivity context) {
        this.activity = detailActivity;
        this.baseActivity = context;
    }

    @Override
    public void onErrorResponse(RequestError error) {
        this.activity.loadingDialog.dismissAllowingStateLoss();
        CommonUtils.handleRequestError(this.baseActivity, error);
    }
}
