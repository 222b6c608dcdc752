/*
 * Handles the coupon-rules response for YhqListActivity by reading result.url from the JSON. When
 * that value is present, it opens WebViewActivity with the address and the introduction title;
 * otherwise it shows the data-error toast. The loading dialog opened by requestCoupon is closed on
 * every path through handleResult.
 */
package com.sz.p2p.pjb.activity.yhq;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.sz.p2p.pjb.R;
import com.sz.p2p.pjb.activity.WebViewActivity;
import com.sz.p2p.pjb.network.ApiRequest;

import org.json.JSONObject;

/**
 * 功能描述: implements ApiRequest.ResponseListener 优惠券说明 回调
 */
class YhqIntroResponseListener implements ApiRequest.ResponseListener {
    final YhqListActivity activity;

    YhqIntroResponseListener(YhqListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Object obj) {
        JSONObject data = (JSONObject) obj;
        handleResult(data);
    }

    public void handleResult(JSONObject data) {
        JSONObject result = data.optJSONObject("result");
        if (result != null) {
            String url = result.optString("url", "");
            // optString defaults to an empty string here, so a missing url key and an empty value
            // both lead to the error toast.
            if (TextUtils.isEmpty(url)) {
                Toast.makeText(activity.getApplication(), activity.getApplication().getString(R.string.prompt_data_error), Toast.LENGTH_SHORT).show();
            } else {
                Intent intent = new Intent(activity.getApplication(), WebViewActivity.class);
                intent.putExtra("Title", activity.getString(R.string.title_yhq_introduction));
                intent.putExtra("Url", url);
                activity.startActivity(intent);
            }
        } else {
            // A missing or non-object result gets the same error toast as a missing url.
            Toast.makeText(activity.getApplication(), activity.getApplication().getString(R.string.prompt_data_error), Toast.LENGTH_SHORT).show();
        }
        // This runs after both branches, so the dialog closes whether or not the page opened.
        activity.loadingDialog.dismissAllowingStateLoss();
    }
}
