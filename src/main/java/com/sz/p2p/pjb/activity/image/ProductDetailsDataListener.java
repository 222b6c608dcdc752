/*
 * Success callback for the join request on product details: closes the loading dialog, then lets
 * the activity handle the join result JSON.
 */
package com.sz.p2p.pjb.activity.image;

import com.sz.p2p.pjb.network.ApiRequest;

import org.json.JSONObject;

class ProductDetailsDataListener implements ApiRequest.ResponseListener {

    final LbbProductDetailsActivity activity;

    ProductDetailsDataListener(LbbProductDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Object json) {
        handleData((JSONObject) json);
    }

    public void handleData(JSONObject json) {
        activity.loadingDialog.dismissAllowingStateLoss();
        activity.handleJoinResult(json);
    }


}
