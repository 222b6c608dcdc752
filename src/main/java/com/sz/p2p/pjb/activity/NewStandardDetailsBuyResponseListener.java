/*
 * Takes the new-standard detail response, closes the loading dialog and passes the JSON to
 * activity.showDetail.
 */
package com.sz.p2p.pjb.activity;

import com.sz.p2p.pjb.network.ApiRequest;

import org.json.JSONObject;

class NewStandardDetailsBuyResponseListener implements ApiRequest.ResponseListener {
    final NewStandardDetailsBuyActivity activity;

    NewStandardDetailsBuyResponseListener(NewStandardDetailsBuyActivity activity){
        this.activity=activity;
    }

    @Override
    public void onResponse(Object response) {
        // The cast expects the request to deliver a JSONObject. Any other type throws
        // ClassCastException.
        handleResult((JSONObject) response);
    }

    public void handleResult(JSONObject response) {
        activity.loadingDialog.dismissAllowingStateLoss();
        activity.showDetail(response);
    }
}
