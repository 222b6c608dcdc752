/*
 * Error listener for the add-card screen's requests that passes every failure to
 * CommonUtils.handleRequestError with the activity as context; nothing on the screen is reset
 * here.
 */
package com.sz.p2p.pjb.activity;

import com.sz.p2p.pjb.network.RequestError;
import com.sz.p2p.pjb.network.Response;
import com.sz.p2p.pjb.utils.CommonUtils;

class WithDrawAddCardErrorCallback implements Response.ErrorListener {
    final WithDrawAddCardNewActivity activity;

    WithDrawAddCardErrorCallback(WithDrawAddCardNewActivity addCardActivity) {
        this.activity = addCardActivity;
    }

    @Override
    public void onErrorResponse(RequestError error) {
        CommonUtils.handleRequestError(this.activity, error);
    }
}
