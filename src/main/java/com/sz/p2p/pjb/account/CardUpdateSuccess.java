/*
 * Completes a successful withdrawal-card change: it shows a success toast, broadcasts a command to
 * two action strings and finishes the current activity. The loading dialog is dismissed whether or
 * not those steps succeed.
 */
package com.sz.p2p.pjb.account;

import android.content.Intent;
import android.widget.Toast;

import com.sz.p2p.pjb.R;
import com.sz.p2p.pjb.base.BaseActivity;
import com.sz.p2p.pjb.fragment.dialog.LoadingDialogFragment;
import com.sz.p2p.pjb.network.ApiRequest;

import org.json.JSONObject;

class CardUpdateSuccess implements ApiRequest.ResponseListener {

    final BaseActivity activity;
    final LoadingDialogFragment fragment;
    final BankCardApi owner;

    CardUpdateSuccess(BankCardApi owner, BaseActivity activity, LoadingDialogFragment fragment) {
        this.owner = owner;
        this.activity = activity;
        this.fragment = fragment;
    }

    @Override
    public void onResponse(Object resObj) {
        JSONObject res = (JSONObject) resObj;
        onCardUpdated(res);
    }

    public void onCardUpdated(JSONObject res) {

        try {
            Toast.makeText(activity, activity.getString(R.string.prompt_commit_success), Toast.LENGTH_SHORT).show();
            // Both broadcasts are implicit intents carrying CMD_TYPE 4 under action strings named
            // after the withdraw and recharge screens, so receivers listening for those actions
            // get the same command.
            Intent intent = new Intent("com.sp2p.invest.activity.WithDrawNewActivity");
            intent.putExtra("CMD_TYPE", 4);
            activity.sendBroadcast(intent);
            Intent intent2 = new Intent("com.sp2p.invest.activity.RechargeActivity");
            intent2.putExtra("CMD_TYPE", 4);
            activity.sendBroadcast(intent2);
            activity.finish();
        } catch (Exception e) {
            // If any step above throws, the data-error toast is shown, and steps after the failing
            // one are skipped; the finally still closes the dialog.
            Toast.makeText(activity, activity.getString(R.string.prompt_data_error), Toast.LENGTH_SHORT).show();
        } finally {
            fragment.dismissAllowingStateLoss();
        }
    }
}
