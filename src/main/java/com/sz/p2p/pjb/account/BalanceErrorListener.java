/*
 * Error path of the balance request. It reports the failure through CommonUtils, then closes the
 * DialogManager dialog with the same dismissDialog(false) call that the success path makes.
 */
package com.sz.p2p.pjb.account;

import android.content.Context;

import com.sz.p2p.pjb.network.ApiRequest;
import com.sz.p2p.pjb.network.RequestError;
import com.sz.p2p.pjb.utils.CommonUtils;
import com.sz.p2p.pjb.utils.DialogManager;

class BalanceErrorListener implements ApiRequest.ErrorListener {
    final AccountRequests owner;
    final Context context;
    final DialogManager refreshHelper;

    BalanceErrorListener(AccountRequests owner, Context context, DialogManager refreshHelper) {
        this.owner = owner;
        this.context = context;
        this.refreshHelper = refreshHelper;
    }

    @Override
    public void onErrorResponse(RequestError error) {
        CommonUtils.handleRequestError(context, error);
        refreshHelper.dismissDialog(false);
    }
}
