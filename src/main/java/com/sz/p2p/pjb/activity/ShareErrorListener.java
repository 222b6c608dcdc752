/*
 * Error callback for the share-info request of the purchase result screen. It passes the failure
 * and that screen to CommonUtils.handleRequestError and does nothing else itself.
 */
package com.sz.p2p.pjb.activity;

import com.sz.p2p.pjb.network.ApiRequest;
import com.sz.p2p.pjb.network.RequestError;
import com.sz.p2p.pjb.utils.CommonUtils;

/**
 * Reports a failed share-info request of the result screen.
 */
class ShareErrorListener implements ApiRequest.ErrorListener {
    final InvestSuccessActivity activity;

    ShareErrorListener(InvestSuccessActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(RequestError error) {
        CommonUtils.handleRequestError(activity, error);
    }
}
