/*
 * Handles a failed detail request on the investment purchase screen. It closes the loading dialog,
 * then passes the error to CommonUtils.handleRequestError with the application instance as the
 * context, not the activity.
 */
package com.sz.p2p.pjb.activity;

import com.sz.p2p.pjb.PjbApplication;
import com.sz.p2p.pjb.network.ApiRequest;
import com.sz.p2p.pjb.network.RequestError;
import com.sz.p2p.pjb.utils.CommonUtils;

class InvestDetailsErrorListener implements ApiRequest.ErrorListener {
    final PpbInvestDetailsBuyActivity activity;

    InvestDetailsErrorListener(PpbInvestDetailsBuyActivity activity){
        this.activity=activity;
    }

    @Override
    public void onErrorResponse(RequestError error) {
        // dismissAllowingStateLoss lets the dialog close even after the activity's state has been
        // saved.
        activity.loadingDialog.dismissAllowingStateLoss();

        CommonUtils.handleRequestError(PjbApplication.instance,error);
    }
}
