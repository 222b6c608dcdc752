/*
 * Success listener for the buy screen's request that hands the JSON response to
 * populateInvestInfo.
 */
package com.sz.p2p.pjb.activity;

import android.widget.Toast;

import com.sz.p2p.pjb.R;
import com.sz.p2p.pjb.base.BaseActivity;
import com.sz.p2p.pjb.network.Response;

import org.json.JSONObject;

class WzbBuyResponseCallback implements Response.Listener {
    final WzbBuyActivity activity;
    final BaseActivity baseActivity;

    WzbBuyResponseCallback(WzbBuyActivity buyActivity, BaseActivity context) {
        this.activity = buyActivity;
        this.baseActivity = context;
    }

    public void handleBuyResponse(JSONObject response) {
        try {
            // The dialog is closed before populating, so it is already gone if populateInvestInfo
            // throws. The catch closes it again and shows the data-error toast.
            this.activity.loadingDialog.dismissAllowingStateLoss();
            this.activity.populateInvestInfo(response);
        } catch (Exception e) {
            e.printStackTrace();
            this.activity.loadingDialog.dismissAllowingStateLoss();
            Toast.makeText(this.baseActivity, this.activity.getString(R.string.prompt_data_error), 0).show();
        }
    }

    @Override
    public void onResponse(Object response) {
        handleBuyResponse((JSONObject) response);
    }
}
