/*
 * Handles a successful redemption the same way as the withdrawal listener, but always starts the
 * result screen with tag 1 and type 1. The message comes from the optional result object. The
 * current screen is finished after the result screen starts, and the loading dialog is dismissed
 * in finally.
 */
package com.sz.p2p.pjb.account;

import android.widget.Toast;

import com.sz.p2p.pjb.R;
import com.sz.p2p.pjb.activity.WithDrawSuccessActivity;
import com.sz.p2p.pjb.base.BaseActivity;
import com.sz.p2p.pjb.fragment.dialog.LoadingDialogFragment;
import com.sz.p2p.pjb.network.ApiRequest;

import org.json.JSONObject;

/**
 * 天天宝赎回成功：打开赎回结果页（Type 1），不显示修改交易密码的入口。
 */
class WithdrawSuccessNoPromptListener implements ApiRequest.ResponseListener {

    final BankCardApi owner;
    final BaseActivity activity;
    final String money;
    final int withdrawType;
    final LoadingDialogFragment fragment;

    WithdrawSuccessNoPromptListener(BankCardApi owner, BaseActivity activity, String money, int withdrawType,
                                    LoadingDialogFragment fragment) {
        this.owner = owner;
        this.activity = activity;
        this.money = money;
        this.withdrawType = withdrawType;
        this.fragment = fragment;
    }

    @Override
    public void onResponse(Object resObj) {
        onRedeemed((JSONObject) resObj);
    }

    public void onRedeemed(JSONObject res) {
        try {
            JSONObject result = res.optJSONObject("result");
            // A reply without result gives an empty message rather than an exception, so the
            // result page still opens.
            String msg = result == null ? "" : result.optString("message");
            // Both trailing values are the constant 1 here. WithdrawSuccessListener passes its
            // computed tag and 2, and the result page tells the two cases apart by these values.
            WithDrawSuccessActivity.start(activity, money, msg, 1, 1);
            activity.finish();
        } catch (Exception e) {
            Toast.makeText(activity, activity.getString(R.string.prompt_data_error), Toast.LENGTH_SHORT).show();
        } finally {
            fragment.dismissAllowingStateLoss();
        }
    }
}
