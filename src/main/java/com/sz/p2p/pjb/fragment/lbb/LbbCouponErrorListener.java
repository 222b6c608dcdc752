/*
 * Error callback for an lbb order page request. It ends the refresh or load that matches
 * firstPage, then hands the error to CommonUtils.handleRequestError.
 */
package com.sz.p2p.pjb.fragment.lbb;

import com.sz.p2p.pjb.PjbApplication;
import com.sz.p2p.pjb.network.ApiRequest;
import com.sz.p2p.pjb.network.RequestError;
import com.sz.p2p.pjb.utils.CommonUtils;

/**
 * Ends the refresh of the lbb order list and reports the error.
 */
class LbbCouponErrorListener implements ApiRequest.ErrorListener {

    final LbbFragment fragment;

    final boolean firstPage;

    LbbCouponErrorListener(LbbFragment fragment, boolean firstPage) {
        this.fragment = fragment;
        this.firstPage = firstPage;
    }

    @Override
    public void onErrorResponse(RequestError error) {
        // firstPage tells the fragment which indicator to stop, the pull-down refresh or the
        // next-page load.
        fragment.finishRefresh(firstPage);
        CommonUtils.handleRequestError(PjbApplication.instance, error);
    }
}
