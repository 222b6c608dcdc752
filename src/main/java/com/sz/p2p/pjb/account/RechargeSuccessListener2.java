/*
 * Handles a successful bank card binding. It notifies either the recharge screen or the withdraw
 * screen through a broadcast with command type 4, then finishes the current activity, and always
 * closes the loading dialog.
 */
package com.sz.p2p.pjb.account;

import android.content.Intent;
import android.widget.Toast;

import com.sz.p2p.pjb.R;
import com.sz.p2p.pjb.activity.RechargeActivity;
import com.sz.p2p.pjb.base.BaseActivity;
import com.sz.p2p.pjb.fragment.dialog.LoadingDialogFragment;
import com.sz.p2p.pjb.network.ApiRequest;

import org.json.JSONObject;

/**
 * 充值或提现绑卡成功监听器
 *
 */
class RechargeSuccessListener2 implements ApiRequest.ResponseListener {
    RechargeSuccessListener2(AccountRequests p, int isR, BaseActivity a,LoadingDialogFragment d) {
        this.owner = p;
        this.isRecharge = isR;
        this.activity = a;
        this.dialog = d;
    }
    final AccountRequests owner;
    final int isRecharge;
    final BaseActivity activity;
    final LoadingDialogFragment dialog;

    @Override
    public void onResponse(Object response) {
        handleSuccess((JSONObject) response);
    }

    public void handleSuccess(JSONObject jsonObject) {
        try {
            // Only the value 1 means recharge; any other value, including 0, takes the withdraw
            // branch.
            if (isRecharge==1) {
                Intent intent = new Intent(activity, RechargeActivity.class);
                // FLAG_ACTIVITY_CLEAR_TOP brings an existing RechargeActivity to the front and
                // closes the activities above it, instead of stacking a new copy.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                activity.startActivity(intent);
                Intent i = new Intent("com.sp2p.invest.activity.RechargeActivity");
                i.putExtra("CMD_TYPE", 4);
                activity.sendBroadcast(i);
            } else {
                Intent i = new Intent("com.sp2p.invest.activity.WithDrawNewActivity");
                i.putExtra("CMD_TYPE", 4);
                activity.sendBroadcast(i);
            }
            // Finishes the current activity in both branches, so the user returns to the screen
            // that was notified.
            activity.finish();
        } catch (Exception e) {
            Toast.makeText(activity, activity.getString(R.string.prompt_data_error), Toast.LENGTH_SHORT).show();
        } finally {
            dialog.dismissAllowingStateLoss();
        }
    }
}
