/*
 * Queues two authenticated share requests through RequestManager. fetchShareInfo sends an empty
 * JSON body to lbb/v1/getShareInfo. fetchShare sends terminal, scene, product and bannerId to
 * share/v1/getShare/. Results reach the caller only through ShareCallback, by way of listener
 * objects built for each call. Both requests carry the same PjbApplication statics as auth
 * arguments.
 */
package com.sz.p2p.pjb.account;

import com.sz.p2p.pjb.PjbApplication;
import com.sz.p2p.pjb.config.ApiConfig;
import com.sz.p2p.pjb.network.RequestError;
import com.sz.p2p.pjb.net.AuthJsonRequest;
import com.sz.p2p.pjb.utils.RequestManager;

import org.json.JSONObject;

public class ShareInfoRequester {

    /**
     * Receives either the parsed response or the RequestError. Passing null as the callback makes
     * both outcomes silent.
     */
    public interface ShareCallback {
        void onSuccess(JSONObject response);
        void onError(RequestError error);
    }

    public void fetchShareInfo(ShareCallback callback) {
        StringBuilder json = new StringBuilder();
        json.append("{}");
        JSONObject request = null;
        try {
            // Parsing the literal "{}" yields an empty object, so this catch is not expected to
            // run.
            request = new JSONObject(json.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        AuthJsonRequest stringRequest = new AuthJsonRequest(ApiConfig.apiBaseUrl + "lbb/v1/getShareInfo", request,
                new ShareSuccessListener(this, callback), new ShareErrorListener(this, callback),
                PjbApplication.userId, PjbApplication.userName, PjbApplication.userAvatarUrl, PjbApplication.deviceToken);
        RequestManager.getInstance(PjbApplication.instance).addToRequestQueue(stringRequest, this);
    }

    public void fetchShare(int scene, String product, String bannerId, ShareCallback callback) {
        JSONObject request = null;
        try {
            request = new JSONObject();
            request.put("terminal", "0");
            // Every value is sent as a string. String.valueOf turns a null product or bannerId
            // into "null".
            request.put("scene", String.valueOf(scene));
            request.put("product", String.valueOf(product));
            request.put("bannerId", String.valueOf(bannerId));
        } catch (Exception e) {
            e.printStackTrace();
            // If building the body fails, AuthJsonRequest receives a null body.
            request = null;
        }
        AuthJsonRequest stringRequest = new AuthJsonRequest(ApiConfig.apiBaseUrl + "share/v1/getShare/", request,
                new ShareFetchSuccessListener(this, callback), new ErrorForwarder(this, callback),
                PjbApplication.userId, PjbApplication.userName, PjbApplication.userAvatarUrl, PjbApplication.deviceToken);
        RequestManager.getInstance(PjbApplication.instance).addToRequestQueue(stringRequest, this);
    }
}
