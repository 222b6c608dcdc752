/*
 * Passes a successful SharingActivity response, cast to a JSONObject, to handleShareInfo.
 */
package com.sz.p2p.pjb.activity;

import com.sz.p2p.pjb.network.ApiRequest;

import org.json.JSONObject;

class SharingResponseHandler implements ApiRequest.ResponseListener {
        final SharingActivity activity;

        SharingResponseHandler(SharingActivity a) { this.activity = a; }

        @Override
        public void onResponse(Object result) {
            onSharingResponse((JSONObject) result);
        }

        public void onSharingResponse(JSONObject response) {
            activity.handleShareInfo(response);
        }
    }
