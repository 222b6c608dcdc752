/*
 * Handles a failed Wzb payment-received request by closing the fragment's loading dialog with
 * state loss allowed, then reporting the error through CommonUtils against the fragment's
 * activity.
 */
package com.sz.p2p.pjb.fragment;

import com.sz.p2p.pjb.network.ApiRequest;
import com.sz.p2p.pjb.network.RequestError;
import com.sz.p2p.pjb.utils.CommonUtils;

class WzbPaymentReceivedErrorListener implements ApiRequest.ErrorListener {
    final WzbPaymentReceivedFragment fragment;

    WzbPaymentReceivedErrorListener(WzbPaymentReceivedFragment wzbPaymentreceivedfragment) {
        this.fragment = wzbPaymentreceivedfragment;

    }

    @Override
    public void onErrorResponse(RequestError requesterror) {
        this.fragment.loadingDialog.dismissAllowingStateLoss();
        CommonUtils.handleRequestError(this.fragment.getActivity(), requesterror);
    }
}
