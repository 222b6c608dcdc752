/*
 * Error callback for the product list request: ends the pull-to-refresh state, closes the loading
 * dialog, and reports the error against the activity itself rather than a held reference.
 */
package com.sz.p2p.pjb.activity.image;

import com.sz.p2p.pjb.network.ApiRequest;
import com.sz.p2p.pjb.network.RequestError;
import com.sz.p2p.pjb.utils.CommonUtils;

class GetInvestsErrorListener implements ApiRequest.ErrorListener {

    final LbbGetInvestsAvtivity activity;

    GetInvestsErrorListener(LbbGetInvestsAvtivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(RequestError error) {
        activity.listView.onRefreshComplete();
        activity.loadingDialog.dismissAllowingStateLoss();
        CommonUtils.handleRequestError(activity, error);

    }
}
