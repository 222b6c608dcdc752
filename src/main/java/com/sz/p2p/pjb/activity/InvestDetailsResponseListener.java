/*
 * Takes the detail response for the investment purchase screen, closes the loading dialog and
 * passes the JSON to activity.showDetail.
 */
package com.sz.p2p.pjb.activity;

import com.sz.p2p.pjb.network.ApiRequest;

import org.json.JSONObject;

class InvestDetailsResponseListener implements ApiRequest.ResponseListener {
    final PpbInvestDetailsBuyActivity activity;

    InvestDetailsResponseListener(PpbInvestDetailsBuyActivity activity){
        this.activity=activity;
    }

    @Override
    public void onResponse(Object response) {
        // The cast assumes the request delivers a JSONObject. Any other type throws
        // ClassCastException here.
        handleResult((JSONObject) response);
    }

    public void handleResult(JSONObject response) {
        activity.loadingDialog.dismissAllowingStateLoss();
        activity.showDetail(response);
    }
}
