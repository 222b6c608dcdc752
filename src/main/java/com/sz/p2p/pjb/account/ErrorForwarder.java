/*
 * Error callback for a ShareInfoRequester request that passes the RequestError on to the
 * ShareCallback; with a null callback the error is dropped.
 */
package com.sz.p2p.pjb.account;

import com.sz.p2p.pjb.network.ApiRequest;
import com.sz.p2p.pjb.network.RequestError;

class ErrorForwarder implements ApiRequest.ErrorListener {
    final ShareInfoRequester owner;
    final ShareInfoRequester.ShareCallback listener;

    ErrorForwarder(ShareInfoRequester owner, ShareInfoRequester.ShareCallback listener) {
        this.owner = owner;
        this.listener = listener;
    }

    @Override
    public void onErrorResponse(RequestError error) {
        if (listener != null) {
            listener.onError(error);
        }
    }
}
