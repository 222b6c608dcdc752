/*
 * Reports a failed profile load through onFailure of the AccountApi listener, if one is set. No
 * message is shown to the user here.
 */
package com.sz.p2p.pjb.account;

import com.sz.p2p.pjb.network.ApiRequest;
import com.sz.p2p.pjb.network.RequestError;

class UserInfoError implements ApiRequest.ErrorListener {

    final AccountApi owner;

    UserInfoError(AccountApi owner) {
        this.owner = owner;
    }

    @Override
    public void onErrorResponse(RequestError error) {
        String details = new String(error.networkResponse.data);

        if (null != owner.listener) {
            owner.listener.onFailure();
        }
    }
}
