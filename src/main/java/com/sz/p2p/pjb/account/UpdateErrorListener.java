package com.sz.p2p.pjb.account;

import com.sz.p2p.pjb.http.ApiRequest;
import com.sz.p2p.pjb.http.RequestError;

class UpdateErrorListener implements ApiRequest.ErrorListener {
    final UpdateChecker owner;

    UpdateErrorListener(UpdateChecker owner) {
        this.owner = owner;
    }

    @Override
    public void onErrorResponse(RequestError error) {

    }
}
