/*
 * Passes the finance response to TianTianBaoActivity.showFinanceData. If that throws, a data-error
 * toast is shown instead.
 */
package com.sz.p2p.pjb.activity;

import android.widget.Toast;

import com.sz.p2p.pjb.R;
import com.sz.p2p.pjb.base.BaseActivity;
import com.sz.p2p.pjb.network.ApiRequest;

import org.json.JSONObject;

class TianTianBaoResponseListener implements ApiRequest.ResponseListener {
        final TianTianBaoActivity activity;
        final BaseActivity baseActivity;

        TianTianBaoResponseListener(TianTianBaoActivity a, BaseActivity b) {
            this.activity = a; this.baseActivity = b;
        }

        @Override
        public void onResponse(Object result) {
            onTianTianBaoResponse((JSONObject) result);
        }
        public void onTianTianBaoResponse(JSONObject response) {
            try {
                activity.showFinanceData(response);
            } catch (Exception e) {
                Toast.makeText(baseActivity, activity.getString(R.string.prompt_data_error),
                        Toast.LENGTH_SHORT).show();
            } finally {
                // Runs on both the success and the exception path, so the loading dialog closes
                // after either outcome.
                activity.loadingDialog.dismissAllowingStateLoss();
            }
        }
    }
