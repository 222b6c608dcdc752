/*
 * Passes the full investment detail response to the activity's fillDetail.
 */
package com.sz.p2p.pjb.activity;

import android.widget.Toast;

import com.sz.p2p.pjb.R;
import com.sz.p2p.pjb.base.BaseActivity;
import com.sz.p2p.pjb.network.Response;

import org.json.JSONObject;

class WzbMyInvestDetailResponseCallback implements Response.Listener {
    final WzbMyInvestDetailFullActivity activity;
    final BaseActivity baseActivity;

    WzbMyInvestDetailResponseCallback(WzbMyInvestDetailFullActivity detailActivity,
                                      BaseActivity context) {
        this.activity = detailActivity;
        this.baseActivity = context;
    }

    @Override
    public void onResponse(Object response) {
        showMyInvestDetail((JSONObject) response);
    }

    public void showMyInvestDetail(JSONObject response) {
        try {
            // Any exception from fillDetail becomes the data-error toast, and the finally block
            // closes the loading dialog whether filling succeeded or failed.
            this.activity.fillDetail(response);
            return;
        } catch (Exception e) {
            Toast.makeText(this.baseActivity, this.baseActivity.getString(R.string.prompt_data_error), 0).show();
            return;
        } finally {
            this.activity.loadingDialog.dismissAllowingStateLoss();
        }
    }
}
