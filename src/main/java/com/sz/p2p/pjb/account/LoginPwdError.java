/*
 * Handles a failed login-password change. The error and activity go to
 * CommonUtils.handleRequestError first, and then the loading dialog opened by updateLoginPwd is
 * dismissed.
 */
package com.sz.p2p.pjb.account;

import com.sz.p2p.pjb.base.BaseActivity;
import com.sz.p2p.pjb.fragment.dialog.LoadingDialogFragment;
import com.sz.p2p.pjb.network.ApiRequest;
import com.sz.p2p.pjb.network.RequestError;
import com.sz.p2p.pjb.utils.CommonUtils;

class LoginPwdError implements ApiRequest.ErrorListener {

    private final AccountApi owner;
    final BaseActivity activity;
    final LoadingDialogFragment loadingFrag;

    LoginPwdError(AccountApi owner, BaseActivity activity, LoadingDialogFragment loadingFrag) {
        this.owner = owner;
        this.activity = activity;
        this.loadingFrag = loadingFrag;
    }

    @Override
    public void onErrorResponse(RequestError error) {
        CommonUtils.handleRequestError(activity, error);

        loadingFrag.dismissAllowingStateLoss();
    }
}
