/*
 * Receives the response for WzbInvestSuccessedFragment's request and passes it to the fragment's
 * parseData, using the refresh flag fixed at construction.
 */
package com.sz.p2p.pjb.fragment;

import android.view.View;
import android.widget.Toast;

import com.sz.p2p.pjb.R;
import com.sz.p2p.pjb.network.ApiRequest;

import org.json.JSONObject;

class WzbInvestSuccessResponseListener implements ApiRequest.ResponseListener {

    final WzbInvestSuccessedFragment fragment;
    final boolean refresh;

    WzbInvestSuccessResponseListener(WzbInvestSuccessedFragment fragment, boolean refresh) {
        this.fragment = fragment;
        this.refresh = refresh;
    }

    @Override
    public void onResponse(Object response) {
        handleResponse((JSONObject) response);
    }

    public void handleResponse(JSONObject response) {
        try {
            // The dialog is closed here because the fragment's finishRefresh does not dismiss it.
            fragment.loadingDialog.dismissAllowingStateLoss();
            fragment.parseData(response, refresh);
        } catch (Exception e) {
            // Any parse failure, such as a non-numeric deadline, shows a data-error toast instead
            // of propagating.
            Toast.makeText(fragment.getActivity(),
                    fragment.getActivity().getString(R.string.prompt_data_error),
                    Toast.LENGTH_SHORT).show();
        } finally {
            // Runs after success or failure. An empty list swaps in the no-data layout, and the
            // list's refresh or load-more indicator is always stopped.
            if (fragment.entities.size() == 0) {
                fragment.noDataLayout.setVisibility(View.VISIBLE);
                fragment.listView.setVisibility(View.GONE);
            }
            fragment.finishRefresh(refresh);
        }
    }
}
