/*
 * Failure handler for the token refresh. It closes the loading dialog and reports the error.
 * Unlike the success path, it does not finish the activity.
 */
package com.sz.p2p.pjb.account;

import com.sz.p2p.pjb.base.BaseActivity;
import com.sz.p2p.pjb.fragment.dialog.LoadingDialogFragment;
import com.sz.p2p.pjb.network.ApiRequest;
import com.sz.p2p.pjb.network.RequestError;
import com.sz.p2p.pjb.utils.CommonUtils;

class TokenRefreshErrorListener implements ApiRequest.ErrorListener {
    final TokenRefresher tokenRefresher;
    final LoadingDialogFragment loadingFragment;
    final BaseActivity activity;

    TokenRefreshErrorListener(TokenRefresher tokenRefresher, LoadingDialogFragment loadingFragment, BaseActivity activity) {
        this.tokenRefresher = tokenRefresher;
        this.loadingFragment = loadingFragment;
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(RequestError error) {
        // dismissAllowingStateLoss avoids an exception when the activity has already saved its
        // state.
        loadingFragment.dismissAllowingStateLoss();
        CommonUtils.handleRequestError(activity, error);
    }
}
