/*
 * Passes a successful SharingActivity response, cast to a JSONObject, to handleInvitationInfo.
 */
package com.sz.p2p.pjb.activity;

import com.sz.p2p.pjb.network.ApiRequest;

import org.json.JSONObject;

class SharingResponseListener implements ApiRequest.ResponseListener {
        final SharingActivity activity;

        SharingResponseListener(SharingActivity a) { this.activity = a; }

        @Override
        public void onResponse(Object result) {
            onShareInfoResponse((JSONObject) result);
        }

        public void onShareInfoResponse(JSONObject response) {
            activity.handleInvitationInfo(response);
        }
    }
