/*
 * Success callback for an lbb order page. It passes the "result" object to the fragment's
 * parseOrders and shows a data-error toast if parsing throws. Afterwards it always ends the
 * refresh that matches firstPage.
 */
package com.sz.p2p.pjb.fragment.lbb;

import android.view.View;
import android.widget.Toast;

import com.sz.p2p.pjb.PjbApplication;
import com.sz.p2p.pjb.R;
import com.sz.p2p.pjb.network.ApiRequest;

import org.json.JSONObject;

/**
 * Parses a page of lbb orders and always ends the refresh; an empty list shows the no-data layout.
 */
class LbbCouponResponseListener implements ApiRequest.ResponseListener {

    final LbbFragment fragment;

    final boolean firstPage;

    LbbCouponResponseListener(LbbFragment fragment, boolean firstPage) {
        this.fragment = fragment;
        this.firstPage = firstPage;
    }

    @Override
    public void onResponse(Object json) {
        // The response is cast to JSONObject; a different type throws ClassCastException here,
        // outside the try below.
        handleOrders((JSONObject) json);
    }

    public void handleOrders(JSONObject json) {
        try {
            // A missing "result" object throws JSONException, which the catch below turns into a
            // toast.
            fragment.parseOrders(firstPage, json.getJSONObject("result"));
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(PjbApplication.instance, PjbApplication.instance.getString(R.string.prompt_data_error), Toast.LENGTH_SHORT).show();
        } finally {
            // The finally block runs after both success and failure; when orders ends up empty,
            // the list is hidden and the no-data view is shown.
            if (fragment.orders.isEmpty()) {
                fragment.noDataView.setVisibility(View.VISIBLE);
                fragment.listView.setVisibility(View.GONE);
            }
            fragment.finishRefresh(firstPage);
        }
    }
}
