/*
 * Forwards a successful update-check reply, cast to JSONObject, to showLatestVersion on the
 * AboutUsActivity it was built with.
 */
package com.sz.p2p.pjb.activity;

import com.sz.p2p.pjb.network.ApiRequest;

import org.json.JSONObject;

/**
 * Hands the latest-version reply to AboutUsActivity.
 */
class AboutUsResponseListener implements ApiRequest.ResponseListener {
    final AboutUsActivity activity;

    AboutUsResponseListener(AboutUsActivity activity){
        this.activity=activity;
    }

    @Override
    public void onResponse(Object response) {
        activity.showLatestVersion((JSONObject) response);
    }
}
