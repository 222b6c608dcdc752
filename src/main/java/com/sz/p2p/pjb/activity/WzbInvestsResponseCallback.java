/*
 * Success listener for a page of the investment list that carries the isRefresh flag from the
 * request into both finishLoading and parseInvests.
 */
package com.sz.p2p.pjb.activity;

import android.widget.Toast;

import com.sz.p2p.pjb.R;
import com.sz.p2p.pjb.base.BaseActivity;
import com.sz.p2p.pjb.network.Response;

import org.json.JSONObject;

class WzbInvestsResponseCallback implements Response.Listener {
    final WzbInvestsListActivity activity;
    final boolean isRefresh;
    final BaseActivity baseActivity;

    WzbInvestsResponseCallback(WzbInvestsListActivity listActivity, boolean refresh, BaseActivity context) {
        this.activity = listActivity;
        this.isRefresh = refresh;
        this.baseActivity = context;
    }

    public void handleInvestsResponse(JSONObject response) {
        try {
            // finishLoading runs before parsing, so the loading state ends even when parseInvests
            // throws. The catch then only shows the data-error toast.
            this.activity.finishLoading(this.isRefresh);
            this.activity.parseInvests(response, this.isRefresh, this.baseActivity);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this.baseActivity, this.activity.getString(R.string.prompt_data_error), 0).show();
        }
    }

    @Override
    public void onResponse(Object response) {
        handleInvestsResponse((JSONObject) response);
    }
}
