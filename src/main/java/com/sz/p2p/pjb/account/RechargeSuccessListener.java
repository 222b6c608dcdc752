/*
 * Handles a successful recharge. It reads the new usable balance and a message from result and
 * opens RechargeSuccessActivity with both. It then records an addMoney analytics event with the
 * channel, the user name and the amount, and finishes the activity. On every path it closes the
 * loading dialog and re-enables the submit layout.
 */
package com.sz.p2p.pjb.account;

import android.content.Intent;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.sz.p2p.pjb.PjbApplication;
import com.sz.p2p.pjb.R;
import com.sz.p2p.pjb.activity.RechargeSuccessActivity;
import com.sz.p2p.pjb.base.BaseActivity;
import com.sz.p2p.pjb.fragment.dialog.LoadingDialogFragment;
import com.sz.p2p.pjb.network.ApiRequest;
import com.sz.p2p.pjb.login.UserInfoPrefs;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

import org.json.JSONObject;

class RechargeSuccessListener implements ApiRequest.ResponseListener {
    final AccountRequests owner;
    final BaseActivity activity;
    final String amount;
    final LoadingDialogFragment loadingFragment;
    final RelativeLayout submitLayout;

    RechargeSuccessListener(AccountRequests owner, BaseActivity activity, String amount, LoadingDialogFragment loadingFragment, RelativeLayout submitLayout) {
        this.owner = owner;
        this.activity = activity;
        this.amount = amount;
        this.loadingFragment = loadingFragment;
        this.submitLayout = submitLayout;
    }

    @Override
    public void onResponse(Object response) {
        handleResponse((JSONObject) response);
    }

    public void handleResponse(JSONObject response) {
        try {
            JSONObject result = response.optJSONObject("result");
            // Defaults to 0.0 when absent. The boxed Double is joined into a string extra, so a
            // balance of 1500 arrives as "1500.0".
            Double usableSum = result.optDouble("usableSum", 0.0);
            String message = result.optString("message", "");
            Toast.makeText(activity, activity.getString(R.string.prompt_recharge_success), Toast.LENGTH_SHORT).show();
            Intent intent = new Intent(activity, RechargeSuccessActivity.class);
            intent.putExtra("UsableMoney", "" + usableSum);
            intent.putExtra("Message", message);
            activity.startActivity(intent);
            HashMap<String, String> eventParams = new HashMap<>();
            eventParams.put("channel_name", PjbApplication.channelName);
            eventParams.put("user_name", UserInfoPrefs.getInstance().getUserName(activity));
            // The event value is the amount truncated to int, so "99.9" counts as 99. Parsing runs
            // after the success screen has started. A non-numeric amount therefore skips finish()
            // and shows the data-error toast.
            MobclickAgent.onEventValue(activity, "addMoney", eventParams, (int) Double.parseDouble(amount));
            activity.finish();
        } catch (Exception e) {
            Toast.makeText(activity, activity.getString(R.string.prompt_data_error), Toast.LENGTH_SHORT).show();
            return;
        } finally {
            // Runs on success, on failure and after the catch's return.
            loadingFragment.dismissAllowingStateLoss();
            submitLayout.setEnabled(true);
        }
    }
}
