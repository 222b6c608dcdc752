/*
 * Handles a failed MyPaymentReceived request by closing the fragment's loading dialog and
 * reporting the error through CommonUtils against the application instance.
 */
package com.sz.p2p.pjb.fragment;

import com.sz.p2p.pjb.PjbApplication;
import com.sz.p2p.pjb.network.ApiRequest;
import com.sz.p2p.pjb.network.RequestError;
import com.sz.p2p.pjb.utils.CommonUtils;

class MyPaymentReceivedErrorListener implements ApiRequest.ErrorListener {
    final MyPaymentReceivedFragment fragment;

    MyPaymentReceivedErrorListener(MyPaymentReceivedFragment mypaymentreceivedfragment) {
        this.fragment = mypaymentreceivedfragment;

    }

    public void onErrorResponse(RequestError requesterror) {
        // The dialog closes even if the activity has already saved its state.
        this.fragment.loadingDialog.dismissAllowingStateLoss();
        CommonUtils.handleRequestError(PjbApplication.instance, requesterror);
    }
}
