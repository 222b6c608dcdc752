/*
 * Handles a successful Wzb payment-received response: it closes the loading dialog, parses the
 * JSON into the fragment, switches to the empty-state layout when no entities remain, and finishes
 * the refresh.
 */
package com.sz.p2p.pjb.fragment;

import android.widget.Toast;

import com.sz.p2p.pjb.R;
import com.sz.p2p.pjb.network.ApiRequest;

import org.json.JSONObject;

class WzbPaymentReceivedResponseListener implements ApiRequest.ResponseListener {
    final WzbPaymentReceivedFragment fragment;
    final boolean refresh;

    WzbPaymentReceivedResponseListener(WzbPaymentReceivedFragment wzbPaymentreceivedfragment, boolean flag) {
        this.fragment = wzbPaymentreceivedfragment;
        this.refresh = flag;
    }

    @Override
    public void onResponse(Object obj) {
        handleWzbPaymentReceivedResponse((JSONObject) obj);
    }

    public void handleWzbPaymentReceivedResponse(JSONObject jsonobject) {
        try {
            // Closing the dialog is inside the try, so an exception from it skips parseData and
            // shows as a data-error toast.
            this.fragment.loadingDialog.dismissAllowingStateLoss();
            this.fragment.parseData(jsonobject, refresh);
        } catch (Exception exception) {
            Toast.makeText(this.fragment.getActivity(), this.fragment.getActivity().getString(R.string.prompt_data_error), 0).show();
        } finally {
            // Runs after both outcomes, so a failed parse that leaves entities empty still shows
            // noDataLayout.
            if(this.fragment.entities.size() == 0) {
                this.fragment.noDataLayout.setVisibility(0);
                this.fragment.listView.setVisibility(8);
            }
            this.fragment.finishRefresh(refresh);
        }
    }
}
