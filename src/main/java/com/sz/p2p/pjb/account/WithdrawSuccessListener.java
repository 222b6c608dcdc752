/*
 * Handles a successful withdrawal. It reads the message from the optional result object, starts
 * WithDrawSuccessActivity with the amount and a tag based on the withdraw type, then finishes the
 * current screen. The loading dialog is dismissed in finally, and any exception on the way shows
 * the data-error toast.
 */
package com.sz.p2p.pjb.account;

import android.widget.Toast;

import com.sz.p2p.pjb.R;
import com.sz.p2p.pjb.activity.WithDrawNewActivity;
import com.sz.p2p.pjb.activity.WithDrawSuccessActivity;
import com.sz.p2p.pjb.base.BaseActivity;
import com.sz.p2p.pjb.fragment.dialog.LoadingDialogFragment;
import com.sz.p2p.pjb.network.ApiRequest;

import org.json.JSONObject;

/**
 * 提现申请成功：打开提现结果页，提示内容取自 result.message；
 * 使用二级密码（初始交易密码）的用户在结果页看到修改交易密码的入口。
 */
class WithdrawSuccessListener implements ApiRequest.ResponseListener {

    final BankCardApi owner;
    final BaseActivity activity;
    final String money;
    final int withdrawType;
    final LoadingDialogFragment fragment;

    WithdrawSuccessListener(BankCardApi owner, BaseActivity activity, String money, int withdrawType,
                            LoadingDialogFragment fragment) {
        this.owner = owner;
        this.activity = activity;
        this.money = money;
        this.withdrawType = withdrawType;
        this.fragment = fragment;
    }

    @Override
    public void onResponse(Object resObj) {
        onWithdrawn((JSONObject) resObj);
    }

    public void onWithdrawn(JSONObject res) {
        try {
            JSONObject result = res.optJSONObject("result");
            // optJSONObject returns null instead of throwing. A reply without result still opens
            // the page, with an empty message.
            String msg = result == null ? "" : result.optString("message");
            // 1：隐藏修改交易密码入口
            int tag = withdrawType == WithDrawNewActivity.TYPE_CHECK_DWD ? 2 : 1;
            // tag is 2 only when withdrawType equals TYPE_CHECK_DWD and 1 for every other type.
            // The last argument is fixed at 2 here; the redemption listener passes 1.
            WithDrawSuccessActivity.start(activity, money, msg, tag, 2);
            // Finishing after the start removes the withdraw form from the back stack, so pressing
            // back on the result page does not return to it.
            activity.finish();
        } catch (Exception e) {
            Toast.makeText(activity, activity.getString(R.string.prompt_data_error), Toast.LENGTH_SHORT).show();
        } finally {
            fragment.dismissAllowingStateLoss();
        }
    }
}
