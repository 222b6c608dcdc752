/*
 * Success path of fetchShareInfo. It hands the response JSONObject to the callback's onSuccess,
 * and a null callback means the response is ignored.
 */
package com.sz.p2p.pjb.account;

import com.sz.p2p.pjb.network.ApiRequest;

import org.json.JSONObject;

class ShareSuccessListener implements ApiRequest.ResponseListener {
    final ShareInfoRequester requester;
    final ShareInfoRequester.ShareCallback callback;

    ShareSuccessListener(ShareInfoRequester requester, ShareInfoRequester.ShareCallback callback) {
        this.requester = requester;
        this.callback = callback;
    }

    @Override
    public void onResponse(Object response) {
        // The cast throws ClassCastException if the request delivers anything other than a
        // JSONObject.
        handleResponse((JSONObject) response);
    }

    public void handleResponse(JSONObject response) {
        if (callback != null) {
            callback.onSuccess(response);
        }
    }
}
