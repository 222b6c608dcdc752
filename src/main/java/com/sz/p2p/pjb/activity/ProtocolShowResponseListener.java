/*
 * Shows the protocol text from the server in the activity's WebView. The response's result field
 * is taken as an HTML string.
 */
package com.sz.p2p.pjb.activity;

import android.widget.Toast;

import com.sz.p2p.pjb.R;
import com.sz.p2p.pjb.network.ApiRequest;

import org.json.JSONObject;

class ProtocolShowResponseListener implements ApiRequest.ResponseListener {
    final ProtocolShowActivity activity;

    ProtocolShowResponseListener(ProtocolShowActivity activity){
        this.activity=activity;
    }

    @Override
    public void onResponse(Object response) {
        handleResult((JSONObject) response);
    }

    public void handleResult(JSONObject response) {
        try {
            activity.loadingDialog.dismissAllowingStateLoss();
            // optString returns an empty string when result is missing, so the WebView then shows
            // an empty page and no error.
            String result = response.optString("result");
            activity.webView.loadData(result, "text/html", "UTF-8");
        } catch (Exception e) {
            // Reached for any exception in the block, for example a null response, and shown as
            // the generic data-error prompt.
            Toast.makeText(activity, activity.getString(R.string.prompt_data_error), Toast.LENGTH_SHORT).show();
        }
    }
}
