/*
 * Receives errors from a MyInformation request; onErrorResponse has an empty body, so a failure
 * changes nothing on screen and shows no message.
 */
package com.sz.p2p.pjb.fragment;

import com.sz.p2p.pjb.network.ApiRequest;
import com.sz.p2p.pjb.network.RequestError;

class MyInformationErrorListener implements ApiRequest.ErrorListener {
    final MyInformationFragment fragment;

    MyInformationErrorListener(MyInformationFragment myinformationfragment) {
        this.fragment = myinformationfragment;

    }

    @Override
    public void onErrorResponse(RequestError requesterror) {
    }
}
