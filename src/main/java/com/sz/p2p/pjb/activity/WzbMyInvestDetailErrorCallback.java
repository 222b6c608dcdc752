/*
 * Error listener for the full investment detail screen. It closes the activity's loading dialog
 * and hands the failure to CommonUtils.handleRequestError, using the BaseActivity supplied at
 * construction as context.
 */
package com.sz.p2p.pjb.activity;

import com.sz.p2p.pjb.base.BaseActivity;
import com.sz.p2p.pjb.network.RequestError;
import com.sz.p2p.pjb.network.Response;
import com.sz.p2p.pjb.utils.CommonUtils;

class WzbMyInvestDetailErrorCallback implements Response.ErrorListener {
    final WzbMyInvestDetailFullActivity activity;
    final BaseActivity baseActivity;

    WzbMyInvestDetailErrorCallback(WzbMyInvestDetailFullActivity detailActivity,
                                   BaseActivity context) {
        this.activity = detailActivity;
        this.baseActivity = context;
    }

    @Override
    public void onErrorResponse(RequestError error) {
        this.activity.loadingDialog.dismissAllowingStateLoss();
        CommonUtils.handleRequestError(this.baseActivity, error);
    }
}
