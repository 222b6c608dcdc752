/*
 * Error callback for the update check; it ignores every error, so a failed check shows nothing.
 */
package com.sz.p2p.pjb.account;

import com.sz.p2p.pjb.network.ApiRequest;
import com.sz.p2p.pjb.network.RequestError;

class UpdateErrorListener implements ApiRequest.ErrorListener {
    final UpdateChecker owner;

    UpdateErrorListener(UpdateChecker owner) {
        this.owner = owner;
    }

    @Override
    public void onErrorResponse(RequestError error) {

    }
}
