/*
 * Handles a successful registration response. RegistActivity processes the JSON first, then a
 * "register" analytics event tagged with the app's channel name is logged through MobclickAgent.
 */
package com.sz.p2p.pjb.activity;

import com.sz.p2p.pjb.PjbApplication;
import com.sz.p2p.pjb.network.ApiRequest;

import java.util.HashMap;

import org.json.JSONObject;

class RegistSuccessListener implements ApiRequest.ResponseListener {
        final RegistActivity activity;

        RegistSuccessListener(RegistActivity a) { this.activity = a; }

        @Override
        public void onResponse(Object result) {
            onRegisterResponse((JSONObject) result);
        }

        public void onRegisterResponse(JSONObject response) {
            activity.handleRegisterResult(response);
            HashMap<String, String> clickParams = new HashMap<>();
            clickParams.put("channel_name", PjbApplication.channelName);
            // Runs after handleRegisterResult returns, so the event is skipped only if that call
            // throws.
            com.umeng.analytics.MobclickAgent.onEvent(activity, "register", clickParams);
        }
    }
