/*
 * Attaches the stored account token to each request: every call reads it from AccountStore afresh
 * and passes URL, data and token to the RequestClient from getInstance, returning the result or
 * using a callback.
 */
package com.session.api;

import android.content.Context;

import com.client.core.account.AccountStore;
import com.client.core.request.RequestClient;

public class SessionRequests {

    public static String getToken(Context context) {
        return AccountStore.getToken(context);
    }

    public static String fetch(String url, String data, Context context) {
        return RequestClient.getInstance(context).fetch(url, data, getToken(context));
    }

    public static void fetchAsync(String url, String data, Context context, ResponseCallback callback) {
        RequestClient.getInstance(context).fetchAsync(url, data, getToken(context), callback);
    }
}
