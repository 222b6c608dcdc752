/*
 * Hands any SharingActivity request error to CommonUtils.handleRequestError with the activity as
 * the context; nothing else is done.
 */
package com.sz.p2p.pjb.activity;

import com.sz.p2p.pjb.network.ApiRequest;
import com.sz.p2p.pjb.network.RequestError;
import com.sz.p2p.pjb.utils.CommonUtils;

class SharingErrorListener implements ApiRequest.ErrorListener {
        final SharingActivity activity;

        SharingErrorListener(SharingActivity a) { this.activity = a; }

        @Override
        public void onErrorResponse(RequestError error) {
            CommonUtils.handleRequestError(activity, error);
        }
    }
