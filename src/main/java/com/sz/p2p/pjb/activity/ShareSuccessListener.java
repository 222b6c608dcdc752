package com.sz.p2p.pjb.activity;

import com.sz.p2p.pjb.network.ApiRequest;

import org.json.JSONObject;

/**
 * Hands the share info of a purchase to the result screen, which shows the share sheet.
 */
class ShareSuccessListener implements ApiRequest.ResponseListener {
    final InvestSuccessActivity activity;

    ShareSuccessListener(InvestSuccessActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Object response) {
        activity.handleShareResult((JSONObject) response);
    }
}
