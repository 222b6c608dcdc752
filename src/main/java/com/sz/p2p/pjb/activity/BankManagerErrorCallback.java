/*
 * Error listener for a bank manager request that only dismisses the activity's loading dialog and
 * shows no message to the user.
 */
package com.sz.p2p.pjb.activity;

import com.sz.p2p.pjb.network.RequestError;
import com.sz.p2p.pjb.network.Response;

class BankManagerErrorCallback implements Response.ErrorListener {
    final BankManagerActivity activity;

    BankManagerErrorCallback(BankManagerActivity bankManagerActivity) {
        this.activity = bankManagerActivity;
    }

    @Override
    public void onErrorResponse(RequestError error) {
        this.activity.loadingDialog.dismissAllowingStateLoss();
    }
}
