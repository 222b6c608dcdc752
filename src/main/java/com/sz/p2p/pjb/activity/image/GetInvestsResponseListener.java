/*
 * Success callback for the product list: it ends the refresh state and closes the loading dialog
 * before the activity parses the products, so the UI is settled whatever the parse does.
 */
package com.sz.p2p.pjb.activity.image;

import com.sz.p2p.pjb.network.ApiRequest;

import org.json.JSONObject;

class GetInvestsResponseListener implements ApiRequest.ResponseListener {

    final LbbGetInvestsAvtivity activity;

    GetInvestsResponseListener(LbbGetInvestsAvtivity activity) {
        this.activity = activity;
    }


    @Override
    public void onResponse(Object json) {
        handleInvests((JSONObject) json);
    }

    public void handleInvests(JSONObject json) {
        activity.listView.onRefreshComplete();
        activity.loadingDialog.dismissAllowingStateLoss();
        activity.parseProducts(json);
    }
}
