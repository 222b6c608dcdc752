/*
 * Handles a request failure in two steps: it dismisses the loading dialog, then lets
 * CommonUtils.handleRequestError report the error against the activity.
 */
package com.sz.p2p.pjb.account;

import com.sz.p2p.pjb.base.BaseActivity;
import com.sz.p2p.pjb.fragment.dialog.LoadingDialogFragment;
import com.sz.p2p.pjb.network.ApiRequest;
import com.sz.p2p.pjb.network.RequestError;
import com.sz.p2p.pjb.utils.CommonUtils;

class FragmentDismissErrorListener implements ApiRequest.ErrorListener {
    final AccountRequests owner;
    final LoadingDialogFragment loadingFragment;
    final BaseActivity activity;

    FragmentDismissErrorListener(AccountRequests owner, LoadingDialogFragment loadingFragment, BaseActivity activity) {
        this.owner = owner;
        this.loadingFragment = loadingFragment;
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(RequestError error) {
        // Dismissing with state loss allowed keeps this call from throwing when the activity's
        // state is already saved.
        loadingFragment.dismissAllowingStateLoss();
        CommonUtils.handleRequestError(activity, error);
    }
}
