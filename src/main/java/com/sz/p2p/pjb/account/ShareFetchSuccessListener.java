/*
 * Success path of fetchShare. It passes the JSON response unchanged to ShareCallback.onSuccess, or
 * drops it when no callback was given.
 */
package com.sz.p2p.pjb.account;

import com.sz.p2p.pjb.network.ApiRequest;

import org.json.JSONObject;

class ShareFetchSuccessListener implements ApiRequest.ResponseListener {
    final ShareInfoRequester requester;
    final ShareInfoRequester.ShareCallback callback;

    ShareFetchSuccessListener(ShareInfoRequester requester, ShareInfoRequester.ShareCallback callback) {
        this.requester = requester;
        this.callback = callback;
    }

    @Override
    public void onResponse(Object response) {
        // A response that is not a JSONObject fails this cast before the null check is reached.
        handleResponse((JSONObject) response);
    }

    public void handleResponse(JSONObject response) {
        if (callback != null) {
            callback.onSuccess(response);
        }
    }
}
