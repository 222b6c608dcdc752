/*
 * Handles a successful InvestsFinance response: it shows the fragment's header, passes the JSON
 * and the refresh flag to parseBannerData, and ends the refresh whatever the outcome.
 */
package com.sz.p2p.pjb.fragment;

import android.widget.Toast;

import com.sz.p2p.pjb.R;
import com.sz.p2p.pjb.network.ApiRequest;

import org.json.JSONObject;

class InvestsFinanceResponseListener implements ApiRequest.ResponseListener {
    final InvestsFinanceFragment fragment;
    final boolean refresh;

    InvestsFinanceResponseListener(InvestsFinanceFragment iinvestsfinancefragment, boolean flag) {
        this.fragment = iinvestsfinancefragment;
        this.refresh = flag;
    }

    @Override
    public void onResponse(Object obj) {
        handleInvestsFinanceResponse((JSONObject) obj);
    }

    public void handleInvestsFinanceResponse(JSONObject jsonobject) {
        try {
            // The header is made visible (0 is View.VISIBLE) before parsing, so it stays shown
            // even if parsing throws.
            this.fragment.headerView.setVisibility(0);
            this.fragment.parseBannerData(jsonobject, refresh);
        } catch(Exception exception) {
            exception.printStackTrace();
            Toast.makeText(this.fragment.getActivity(), this.fragment.getActivity().getString(R.string.prompt_data_error), 0).show();
        } finally {
            // Runs after success and failure alike.
            this.fragment.finishRefresh(refresh);
        }
    }
}
