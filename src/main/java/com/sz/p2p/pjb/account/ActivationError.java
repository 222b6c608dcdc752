/*
 * Error listener for device activation. It ignores every error, so a failed activation leaves no
 * trace in the app.
 */
package com.sz.p2p.pjb.account;

import com.sz.p2p.pjb.network.ApiRequest;
import com.sz.p2p.pjb.network.RequestError;

class ActivationError implements ApiRequest.ErrorListener {

    final AccountApi owner;

    ActivationError(AccountApi owner) {
        this.owner = owner;
    }

    @Override
    public void onErrorResponse(RequestError error) {
    }
}
