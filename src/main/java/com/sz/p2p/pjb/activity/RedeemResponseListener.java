/*
 * Takes the bank card response for the redeem screen, closes the loading dialog and passes the raw
 * String to activity.parseBankCards.
 */
package com.sz.p2p.pjb.activity;

import com.sz.p2p.pjb.network.ApiRequest;

class RedeemResponseListener implements ApiRequest.ResponseListener {
    final RedeemNewActivity activity;

    RedeemResponseListener(RedeemNewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Object response) {
        handleResult((String) response);
    }

    public void handleResult(String response) {
        activity.loadingDialog.dismissAllowingStateLoss();
        activity.parseBankCards(response);
    }
}
