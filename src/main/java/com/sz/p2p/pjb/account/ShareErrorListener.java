/*
 * Forwards the RequestError of a failed share-info request to ShareCallback.onError. It does
 * nothing when the callback is null.
 */
package com.sz.p2p.pjb.account;

import com.sz.p2p.pjb.network.ApiRequest;
import com.sz.p2p.pjb.network.RequestError;

class ShareErrorListener implements ApiRequest.ErrorListener {
    final ShareInfoRequester requester;
    final ShareInfoRequester.ShareCallback callback;

    ShareErrorListener(ShareInfoRequester requester, ShareInfoRequester.ShareCallback callback) {
        this.requester = requester;
        this.callback = callback;
    }

    @Override
    public void onErrorResponse(RequestError error) {
        if (callback != null) {
            callback.onError(error);
        }
    }
}
