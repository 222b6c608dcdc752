/*
 * Handles a successful MyPaymentReceived response: parseData on the fragment consumes the JSON,
 * and afterwards an empty entities list switches the screen to noDataLayout before the refresh
 * finishes.
 */
package com.sz.p2p.pjb.fragment;

import android.widget.Toast;

import com.sz.p2p.pjb.PjbApplication;
import com.sz.p2p.pjb.R;
import com.sz.p2p.pjb.network.ApiRequest;

import org.json.JSONObject;

class MyPaymentReceivedResponseListener implements ApiRequest.ResponseListener {
    final MyPaymentReceivedFragment fragment;
    final boolean refresh;

    MyPaymentReceivedResponseListener(MyPaymentReceivedFragment mypaymentreceivedfragment, boolean flag) {
        this.fragment = mypaymentreceivedfragment;
        this.refresh = flag;
    }

    public void onResponse(Object obj) {
        handleMyPaymentReceivedResponse((JSONObject) obj);
    }

    public void handleMyPaymentReceivedResponse(JSONObject jsonobject) {
        try {
            this.fragment.parseData(jsonobject, refresh);
        } catch (Exception exception) {
            // The toast uses the application instance, but its text comes from the fragment's
            // activity.
            Toast.makeText(PjbApplication.instance, this.fragment.getActivity().getString(R.string.prompt_data_error), 0).show();
        } finally {
            // This check is in finally, so both a failed parse and a response with no entries end
            // on the empty-state layout with the list hidden (8 is View.GONE).
            if(this.fragment.entities.size() == 0) {
                this.fragment.noDataLayout.setVisibility(0);
                this.fragment.listView.setVisibility(8);
            }
            this.fragment.finishRefresh(refresh);
        }
    }
}
