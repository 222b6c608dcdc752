/*
 * Error listener for a page of the investment list. isRefresh is captured when the request is
 * made, so finishLoading ends the same kind of load that started it before the error is reported.
 */
package com.sz.p2p.pjb.activity;

import com.sz.p2p.pjb.base.BaseActivity;
import com.sz.p2p.pjb.network.RequestError;
import com.sz.p2p.pjb.network.Response;
import com.sz.p2p.pjb.utils.CommonUtils;

class WzbInvestsErrorCallback implements Response.ErrorListener {
    final WzbInvestsListActivity activity;
    final boolean isRefresh;
    final BaseActivity baseActivity;

    WzbInvestsErrorCallback(WzbInvestsListActivity listActivity, boolean refresh, BaseActivity context) {
        this.activity = listActivity;
        this.isRefresh = refresh;
        this.baseActivity = context;
    }

    @Override
    public void onErrorResponse(RequestError error) {
        this.activity.finishLoading(this.isRefresh);
        CommonUtils.handleRequestError(this.baseActivity, error);
    }
}
