/*
 * Handles a recharge failure. It closes the loading dialog, re-enables the submit layout so the
 * user can submit again, and reports the error through CommonUtils.
 */
package com.sz.p2p.pjb.account;

import android.widget.RelativeLayout;

import com.sz.p2p.pjb.base.BaseActivity;
import com.sz.p2p.pjb.fragment.dialog.LoadingDialogFragment;
import com.sz.p2p.pjb.network.ApiRequest;
import com.sz.p2p.pjb.network.RequestError;
import com.sz.p2p.pjb.utils.CommonUtils;

class RechargeErrorListener implements ApiRequest.ErrorListener {
    final AccountRequests owner;
    final LoadingDialogFragment loadingFragment;
    final RelativeLayout submitLayout;
    final BaseActivity activity;

    RechargeErrorListener(AccountRequests owner, LoadingDialogFragment loadingFragment, RelativeLayout submitLayout, BaseActivity activity) {
        this.owner = owner;
        this.loadingFragment = loadingFragment;
        this.submitLayout = submitLayout;
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(RequestError error) {
        loadingFragment.dismissAllowingStateLoss();
        // This matches the finally block in RechargeSuccessListener, so submitLayout ends up
        // enabled whether the request succeeds or fails.
        submitLayout.setEnabled(true);
        CommonUtils.handleRequestError(activity, error);
    }
}
