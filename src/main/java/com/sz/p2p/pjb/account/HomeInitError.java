/*
 * Routes a home-init failure and the context to CommonUtils.handleRequestError. Unlike
 * UserInfoError, it never calls the AccountApi listener's onFailure.
 */
package com.sz.p2p.pjb.account;

import android.content.Context;

import com.sz.p2p.pjb.network.ApiRequest;
import com.sz.p2p.pjb.network.RequestError;
import com.sz.p2p.pjb.utils.CommonUtils;

class HomeInitError implements ApiRequest.ErrorListener {

    final Context context;
    final AccountApi owner;

    HomeInitError(AccountApi owner, Context context) {
        this.owner = owner;
        this.context = context;
    }

    @Override
    public void onErrorResponse(RequestError error) {
        CommonUtils.handleRequestError(context, error);
    }
}
