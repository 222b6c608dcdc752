/*
 * Error listener that closes the given loading dialog and then passes the RequestError to
 * CommonUtils.handleRequestError, with the activity as context.
 */
package com.sz.p2p.pjb.account;

import com.sz.p2p.pjb.base.BaseActivity;
import com.sz.p2p.pjb.fragment.dialog.LoadingDialogFragment;
import com.sz.p2p.pjb.network.ApiRequest;
import com.sz.p2p.pjb.network.RequestError;
import com.sz.p2p.pjb.utils.CommonUtils;

class ErrorDialogDismissListener implements ApiRequest.ErrorListener {
    final AccountRequests owner;
    final LoadingDialogFragment loadingFragment;
    final BaseActivity activity;

    ErrorDialogDismissListener(AccountRequests owner, LoadingDialogFragment loadingFragment, BaseActivity activity) {
        this.owner = owner;
        this.loadingFragment = loadingFragment;
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(RequestError error) {
        // dismissAllowingStateLoss lets the dialog close even after the activity has saved its
        // instance state.
        loadingFragment.dismissAllowingStateLoss();
        CommonUtils.handleRequestError(activity, error);
    }
}
