/*
 * Receives the coupon-list response for the buy screen, casts it to JSONObject and hands it to
 * loadBuyInfo on the activity. Whether that parse succeeds or throws, the finally block then sets
 * the coupon row and expected profit from activity.couponList. The loading dialog is closed last.
 */
package com.sz.p2p.pjb.activity.yhq;

import android.view.View;
import android.widget.Toast;

import com.sz.p2p.pjb.R;
import com.sz.p2p.pjb.entity.YhqEntity;
import com.sz.p2p.pjb.network.ApiRequest;

import org.json.JSONObject;

/**
 * 功能描述:implements ApiRequest.ResponseListener  优惠券列表
 */
class YhqBuyResponseListener implements ApiRequest.ResponseListener {
    final YhqBuyActivity activity;

    YhqBuyResponseListener(YhqBuyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Object obj) {
        JSONObject jsonObject = (JSONObject) obj;
        handleResponse(jsonObject);
    }

    public void handleResponse(JSONObject jsonObject) {
        try {
            activity.loadBuyInfo(jsonObject);
        } catch (Exception e) {
            // A parse failure only logs and shows the data-error toast; the finally block below
            // still sets up the coupon UI.
            e.printStackTrace();
            if (activity.activityRef != null)
                Toast.makeText(activity.activityRef.get(), activity.getString(R.string.prompt_data_error), Toast.LENGTH_SHORT).show();
        } finally {
            // A null or empty list hides the coupon selector row and its divider and resets profit
            // to 0.
            if (activity.couponList == null || activity.couponList.isEmpty()) {
                activity.findViewById(R.id.tv_select_yhq).setVisibility(View.GONE);
                activity.findViewById(R.id.dlv_line_mid).setVisibility(View.GONE);
                activity.refreshProfit(0);
            } else {
                // Only when nothing is selected (-1) is the first coupon's amount used for profit
                // and the list given to the adapter; an existing selection is left unchanged.
                if (activity.couponAdapter.getSelectedIndex() == -1) {
                    YhqEntity yhqEntity = activity.couponList.get(0);
                    activity.refreshProfit(yhqEntity.getAmount());
                    activity.couponAdapter.setCoupons(activity.couponList);
                }
            }
        }
        activity.loadingDialog.dismissAllowingStateLoss();

    }
}
