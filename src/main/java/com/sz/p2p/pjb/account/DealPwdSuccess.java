/*
 * Completes a successful trade-password reset. It shows a toast, finishes the
 * ChangeTradePwdActivity held in that class's static instance and then the current activity, and
 * always dismisses the loading dialog.
 */
package com.sz.p2p.pjb.account;

import android.widget.Toast;

import com.sz.p2p.pjb.R;
import com.sz.p2p.pjb.activity.ChangeTradePwdActivity;
import com.sz.p2p.pjb.base.BaseActivity;
import com.sz.p2p.pjb.fragment.dialog.LoadingDialogFragment;
import com.sz.p2p.pjb.network.ApiRequest;

import org.json.JSONObject;

class DealPwdSuccess implements ApiRequest.ResponseListener {

    private final AccountApi owner;
    final BaseActivity activity;
    final LoadingDialogFragment loadingFrag;

    DealPwdSuccess(AccountApi owner, BaseActivity activity, LoadingDialogFragment loadingFrag) {
        this.owner = owner;
        this.activity = activity;
        this.loadingFrag = loadingFrag;
    }

    @Override
    public void onResponse(Object resObj) {
        JSONObject res = (JSONObject) resObj;
        onDealPwdReset(res);
    }

    public void onDealPwdReset(JSONObject res) {

        try {
            Toast.makeText(activity, "重置交易密码成功", Toast.LENGTH_SHORT).show();

            // If ChangeTradePwdActivity.instance is null, this throws. The data-error toast then
            // follows the success toast already shown, and activity.finish is skipped.
            ChangeTradePwdActivity.instance.finish();

            activity.finish();

        } catch (Exception e) {
            Toast.makeText(activity, activity.getString(R.string.prompt_data_error), Toast.LENGTH_SHORT).show();
        } finally {
            loadingFrag.dismissAllowingStateLoss();
        }
    }
}
