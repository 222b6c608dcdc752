/*
 * Passes the product-detail response to TtbDetailBuyActivity.showDetail. If that throws, a
 * data-error toast is shown using the BaseActivity's string resource.
 */
package com.sz.p2p.pjb.activity;

import android.widget.Toast;

import com.sz.p2p.pjb.R;
import com.sz.p2p.pjb.base.BaseActivity;
import com.sz.p2p.pjb.network.ApiRequest;

import org.json.JSONObject;

class TtbDetailBuyResponseListener implements ApiRequest.ResponseListener {
        final TtbDetailBuyActivity activity;
        final BaseActivity baseActivity;

        TtbDetailBuyResponseListener(TtbDetailBuyActivity a, BaseActivity b) {
            this.activity = a; this.baseActivity = b;
        }

        @Override
        public void onResponse(Object result) {
            onTtbDetailBuyResponse((JSONObject) result);
        }
        public void onTtbDetailBuyResponse(JSONObject response) {
            try {
                activity.showDetail(response);
            } catch (Exception e) {
                Toast.makeText(baseActivity, baseActivity.getString(R.string.prompt_data_error),
                        Toast.LENGTH_SHORT).show();
            } finally {
                // Runs on both the success and the exception path, so the loading dialog closes
                // after either outcome.
                activity.loadingDialog.dismissAllowingStateLoss();
            }
        }
    }
