/*
 * Sends network failures from the about-us screen to the shared CommonUtils.handleRequestError,
 * with the owning activity as the context. No dialog or other state is touched.
 */
package com.sz.p2p.pjb.activity;

import com.sz.p2p.pjb.network.ApiRequest;
import com.sz.p2p.pjb.network.RequestError;
import com.sz.p2p.pjb.utils.CommonUtils;

class AboutUsErrorListener implements ApiRequest.ErrorListener {
    final AboutUsActivity activity;

    AboutUsErrorListener(AboutUsActivity activity){
        this.activity=activity;
    }

    @Override
    public void onErrorResponse(RequestError error) {
        CommonUtils.handleRequestError(activity, error);
    }
}
