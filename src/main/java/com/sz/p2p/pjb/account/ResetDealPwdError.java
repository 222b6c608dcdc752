/*
 * Handles a failed trade-password reset. The error and activity go to
 * CommonUtils.handleRequestError first, and then the loading dialog opened by resetDealPwd is
 * dismissed.
 */
package com.sz.p2p.pjb.account;

import com.sz.p2p.pjb.base.BaseActivity;
import com.sz.p2p.pjb.fragment.dialog.LoadingDialogFragment;
import com.sz.p2p.pjb.network.ApiRequest;
import com.sz.p2p.pjb.network.RequestError;
import com.sz.p2p.pjb.utils.CommonUtils;

class ResetDealPwdError implements ApiRequest.ErrorListener {

    private final AccountApi owner;
    final BaseActivity activity;
    final LoadingDialogFragment loadingFrag;

    ResetDealPwdError(AccountApi owner, BaseActivity activity, LoadingDialogFragment loadingFrag) {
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
