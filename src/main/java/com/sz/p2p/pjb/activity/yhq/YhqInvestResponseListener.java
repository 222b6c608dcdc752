/*
 * Handles the purchase response on YhqBuyActivity by reading result.ret and result.ret_desc, with
 * ret "1" meaning success. On success it shows a toast and sends three Umeng events tagged with
 * the channel name, two of them carrying buyAmount as an integer. It then opens
 * InvestSuccessActivity and finishes the buy screen. Any other ret shows ret_desc as the toast,
 * and an exception shows the generic data-error toast.
 */
package com.sz.p2p.pjb.activity.yhq;

import android.content.Intent;
import android.widget.Toast;

import com.sz.p2p.pjb.PjbApplication;
import com.sz.p2p.pjb.R;
import com.sz.p2p.pjb.activity.InvestSuccessActivity;
import com.sz.p2p.pjb.network.ApiRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 功能描述:implements ApiRequest.ResponseListener 投资结果
 */
class YhqInvestResponseListener implements ApiRequest.ResponseListener {
    final YhqBuyActivity activity;

    YhqInvestResponseListener(YhqBuyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Object obj) {
        JSONObject data = (JSONObject) obj;
        handleResult(data);
    }

    public void handleResult(JSONObject data) {
        // The dialog is closed before any parsing, so it goes away on every outcome, including the
        // exception path.
        activity.loadingDialog.dismissAllowingStateLoss();
        try {
            // getJSONObject throws when result is missing or is not an object, which sends control
            // to the catch.
            JSONObject result = data.getJSONObject("result");
            String ret = result.optString("ret");
            String ret_desc = result.optString("ret_desc");
            if ("1".equalsIgnoreCase(ret)) {
                if (activity.activityRef != null)
                    Toast.makeText(activity.activityRef.get(), activity.getString(R.string.prompt_invest_success), Toast.LENGTH_SHORT).show();
                Map<String, String> map = new HashMap<>();
                // 投资次数
                map.put("channel_name", PjbApplication.channelName);
                com.umeng.analytics.MobclickAgent.onEvent(activity.activityRef.get(), "invest_ppb_count", map);

                // 投资次数价值
                Map<String, String> map2 = new HashMap<>();
                map2.put("channel_name", PjbApplication.channelName);
                // buyAmount is a string that is parsed as a double and truncated toward zero:
                // "1000.75" becomes 1000. A non-numeric value throws here after the first event
                // has been sent and before the screen changes.
                com.umeng.analytics.MobclickAgent.onEventValue(activity.activityRef.get(), "invest_ppb_count_value", map2, (int) Double.parseDouble(activity.buyAmount));

                // 投资额
                Map<String, String> map1 = new HashMap<>();
                map1.put("channel_name", PjbApplication.channelName);
                com.umeng.analytics.MobclickAgent.onEventValue(activity.activityRef.get(), "investAmount", map1, (int) Double.parseDouble(activity.buyAmount));
                // 跳转
                Intent intent = new Intent(activity.getApplication(), InvestSuccessActivity.class);
                // The success screen receives the original amount string unchanged, with
                // InvestType 1.
                intent.putExtra("InvestAmount", activity.buyAmount);
                intent.putExtra("InvestType", 1);
                activity.startActivity(intent);
                // Finishing takes the buy screen off the back stack, so pressing back on the
                // success screen does not return to it.
                activity.finish();
            } else {
                if (activity.activityRef != null)
                    Toast.makeText(activity.activityRef.get(), ret_desc, Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            // This catch covers both JSON errors and amount-parse errors.
            if (activity.activityRef != null)
                Toast.makeText(activity.activityRef.get(), activity.getString(R.string.prompt_data_error), Toast.LENGTH_SHORT).show();
        }
    }
}
