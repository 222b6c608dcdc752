/*
 * Forwards a successful SettingActivity response, cast to a JSONObject, to handleHomeData. Unlike
 * the toggle handler, it dismisses no loading dialog.
 */
package com.sz.p2p.pjb.activity;

import com.sz.p2p.pjb.network.ApiRequest;

import org.json.JSONObject;

class SettingResponseListener implements ApiRequest.ResponseListener {
        final SettingActivity activity;

        SettingResponseListener(SettingActivity a) { this.activity = a; }

        @Override
        public void onResponse(Object result) {
            handleSettingResponse((JSONObject) result);
        }

        public void handleSettingResponse(JSONObject response) {
            activity.handleHomeData(response);
        }
    }
