/*
 * When the server returns the withdrawal fee, this listener reads poundage and ruleUrl from the
 * result object and broadcasts them instead of calling the withdraw screen directly. The loading
 * dialog is closed after the broadcast, or after the data-error toast if reading fails.
 */
package com.sz.p2p.pjb.account;

import android.content.Intent;
import android.widget.Toast;

import com.sz.p2p.pjb.R;
import com.sz.p2p.pjb.base.BaseActivity;
import com.sz.p2p.pjb.fragment.dialog.LoadingDialogFragment;
import com.sz.p2p.pjb.network.ApiRequest;

import org.json.JSONObject;

/**
 * 手续费算出后，以 CMD_TYPE 5 广播给提现（或赎回）页面：poundage 手续费，ruleUrl 收费规则页。
 */
class WithdrawBroadcastListener implements ApiRequest.ResponseListener {

    final BankCardApi owner;
    final BaseActivity activity;
    final LoadingDialogFragment fragment;

    WithdrawBroadcastListener(BankCardApi owner, BaseActivity activity, LoadingDialogFragment fragment) {
        this.owner = owner;
        this.activity = activity;
        this.fragment = fragment;
    }

    @Override
    public void onResponse(Object resObj) {
        onFeeCalculated((JSONObject) resObj);
    }

    public void onFeeCalculated(JSONObject res) {
        try {
            // A missing result object throws here and goes to the catch block. Missing fields
            // inside it fall back to 0 for poundage and an empty string for ruleUrl.
            JSONObject result = res.getJSONObject("result");
            // The intent carries only an action string, so it reaches only receivers registered
            // for exactly that action.
            Intent intent = new Intent("com.sp2p.invest.activity.WithDrawNewActivity");
            intent.putExtra("CMD_TYPE", 5);
            intent.putExtra("poundage", result.optDouble("poundage", 0d));
            intent.putExtra("ruleUrl", result.optString("ruleUrl"));
            activity.sendBroadcast(intent);
        } catch (Exception e) {
            Toast.makeText(activity, activity.getString(R.string.prompt_data_error), Toast.LENGTH_SHORT).show();
        } finally {
            fragment.dismissAllowingStateLoss();
        }
    }
}
