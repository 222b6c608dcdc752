/*
 * Error listener shared by every BankCardApi request. It closes the loading dialog first, then
 * passes the error and the activity to CommonUtils.handleRequestError.
 */
package com.sz.p2p.pjb.account;

import com.sz.p2p.pjb.base.BaseActivity;
import com.sz.p2p.pjb.fragment.dialog.LoadingDialogFragment;
import com.sz.p2p.pjb.network.ApiRequest;
import com.sz.p2p.pjb.network.RequestError;
import com.sz.p2p.pjb.utils.CommonUtils;

class CardUpdateError implements ApiRequest.ErrorListener {

    final BankCardApi owner;
    final LoadingDialogFragment fragment;
    final BaseActivity activity;

    CardUpdateError(BankCardApi owner, LoadingDialogFragment fragment, BaseActivity activity) {
        this.owner = owner;
        this.fragment = fragment;
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(RequestError error) {
        // dismissAllowingStateLoss still closes the dialog if the error arrives after the activity
        // has saved its state.
        fragment.dismissAllowingStateLoss();

        CommonUtils.handleRequestError(activity, error);
    }
}
