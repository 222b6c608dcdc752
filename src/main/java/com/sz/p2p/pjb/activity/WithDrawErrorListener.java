/*
 * Error listener for a withdraw screen request that only passes the failure to
 * CommonUtils.handleRequestError. Unlike WithDrawErrorCallback, it leaves the loading dialog
 * alone.
 */
package com.sz.p2p.pjb.activity;

import com.sz.p2p.pjb.network.RequestError;
import com.sz.p2p.pjb.network.Response;
import com.sz.p2p.pjb.utils.CommonUtils;

class WithDrawErrorListener implements Response.ErrorListener {
    final WithDrawNewActivity activity;

    WithDrawErrorListener(WithDrawNewActivity withDrawActivity) {
        this.activity = withDrawActivity;
    }

    @Override
    public void onErrorResponse(RequestError error) {
        CommonUtils.handleRequestError(this.activity, error);
    }
}
