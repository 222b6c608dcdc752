/*
 * Completes a successful login-password change by showing a success toast and finishing the
 * activity.
 */
package com.sz.p2p.pjb.account;

import android.widget.Toast;

import com.sz.p2p.pjb.R;
import com.sz.p2p.pjb.base.BaseActivity;
import com.sz.p2p.pjb.fragment.dialog.LoadingDialogFragment;
import com.sz.p2p.pjb.network.ApiRequest;

import org.json.JSONObject;

class LoginPwdSuccess implements ApiRequest.ResponseListener {

    private final AccountApi owner;
    final BaseActivity activity;
    final LoadingDialogFragment loadingFrag;

    LoginPwdSuccess(AccountApi owner, BaseActivity activity, LoadingDialogFragment loadingFrag) {
        this.owner = owner;
        this.activity = activity;
        this.loadingFrag = loadingFrag;
    }

    @Override
    public void onResponse(Object resObj) {
        JSONObject res = (JSONObject) resObj;
        onPwdUpdated(res);
    }

    public void onPwdUpdated(JSONObject res) {

        // If the toast or the finish throws, the data-error toast is shown instead. The finally
        // dismisses the loading dialog on both paths, so it does not stay on screen after the
        // response.
        try {
            Toast.makeText(activity, "登录密码修改成功", Toast.LENGTH_SHORT).show();
            activity.finish();

        } catch (Exception e) {
            Toast.makeText(activity, activity.getString(R.string.prompt_data_error), Toast.LENGTH_SHORT).show();
        } finally {
            loadingFrag.dismissAllowingStateLoss();
        }
    }
}
