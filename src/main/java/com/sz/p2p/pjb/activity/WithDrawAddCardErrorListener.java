/*
 * Same role as the other add-card error listener: each request failure is handed to
 * CommonUtils.handleRequestError using the add-card activity, and no other screen state is
 * touched.
 */
package com.sz.p2p.pjb.activity;

import com.sz.p2p.pjb.network.RequestError;
import com.sz.p2p.pjb.network.Response;
import com.sz.p2p.pjb.utils.CommonUtils;

class WithDrawAddCardErrorListener implements Response.ErrorListener {
    final WithDrawAddCardNewActivity activity;

    WithDrawAddCardErrorListener(WithDrawAddCardNewActivity addCardActivity) {
        this.activity = addCardActivity;
    }

    @Override
    public void onErrorResponse(RequestError error) {
        CommonUtils.handleRequestError(this.activity, error);
    }
}
