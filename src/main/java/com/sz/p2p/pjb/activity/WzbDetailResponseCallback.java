/*
 * Fills the investment detail screen from the response's result object. It shows the bank, the
 * term with a day suffix, the comma-formatted total, the minimum purchase, the remaining
 * investable amount with a yuan suffix, and the due date.
 */
package com.sz.p2p.pjb.activity;

import android.widget.Toast;

import com.sz.p2p.pjb.R;
import com.sz.p2p.pjb.base.BaseActivity;
import com.sz.p2p.pjb.network.Response;
import com.sz.p2p.pjb.utils.CommonUtils;

import org.json.JSONObject;

class WzbDetailResponseCallback implements Response.Listener {
    final WzbDetailInfoActivity activity;
    final BaseActivity baseActivity;

    WzbDetailResponseCallback(WzbDetailInfoActivity detailActivity,
                              BaseActivity context) {
        this.activity = detailActivity;
        this.baseActivity = context;
    }

    @Override
    public void onResponse(Object response) {
        showDetail((JSONObject) response);
    }

    public void showDetail(JSONObject response) {
        try {
            // A missing result object makes the first setText line throw, which shows the
            // data-error toast and leaves the fields as they were.
            JSONObject result = response.optJSONObject("result");
            this.activity.bankText.setText(result.optString("borrowBank"));
            this.activity.deadLineText.setText(result.optString("deadline") + "天");
            this.activity.totalAmountText.setText(CommonUtils.formatWithCommas(result
                    .optString("borrowAmount")) + "元");
            this.activity.minestBuyText.setText(result.optString("smallestFlowUnit") + "元");
            this.activity.remainNumText.setText(result.optString("canInvestAmount") +
                    "元");
            this.activity.paybackText.setText(result.optString("dueDate"));
            return;
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this.baseActivity, this.baseActivity.getString(R.string.prompt_data_error), 0).show();
            return;
        } finally {
            // finally closes the loading dialog on both the normal and the error path, despite
            // their early returns.
            this.activity.loadingDialog.dismissAllowingStateLoss();
        }
    }
}
