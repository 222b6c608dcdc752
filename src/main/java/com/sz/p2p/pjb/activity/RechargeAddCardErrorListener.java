/*
 * Sends errors from the add-card bank list request to CommonUtils.handleRequestError, using the
 * activity's context field.
 */
package com.sz.p2p.pjb.activity;

import com.sz.p2p.pjb.network.ApiRequest;
import com.sz.p2p.pjb.network.RequestError;
import com.sz.p2p.pjb.utils.CommonUtils;

class RechargeAddCardErrorListener implements ApiRequest.ErrorListener {
    final RechargeAddCardActivity activity;

    RechargeAddCardErrorListener(RechargeAddCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(RequestError error) {
        CommonUtils.handleRequestError(activity.context, error);
    }
}
