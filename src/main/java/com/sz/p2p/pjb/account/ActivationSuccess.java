/*
 * Handles a successful device-activation response by logging an "activate" analytics event through
 * MobclickAgent, tagged with the channel name held in PjbApplication.
 */
package com.sz.p2p.pjb.account;

import android.content.Context;

import com.sz.p2p.pjb.PjbApplication;
import com.sz.p2p.pjb.network.ApiRequest;

import java.util.HashMap;

import org.json.JSONObject;

class ActivationSuccess implements ApiRequest.ResponseListener {

    final Context context;
    final AccountApi owner;

    ActivationSuccess(AccountApi owner, Context context) {
        this.owner = owner;
        this.context = context;
    }

    @Override
    public void onResponse(Object resObj) {
        JSONObject res = (JSONObject) resObj;
        reportActivation(res);
    }

    public void reportActivation(JSONObject res) {

        // The response body is never read; only channel_name is sent, and a null channelName is
        // put into the map as is.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("channel_name", PjbApplication.channelName);
        com.umeng.analytics.MobclickAgent.onEvent(context, "activate", params);
    }
}
