/*
 * Reports a failed SharingActivity request through CommonUtils.handleRequestError, using the
 * activity as context. No loading dialog is dismissed.
 */
package com.sz.p2p.pjb.activity;

import com.sz.p2p.pjb.network.ApiRequest;
import com.sz.p2p.pjb.network.RequestError;
import com.sz.p2p.pjb.utils.CommonUtils;

class SharingErrorHandler implements ApiRequest.ErrorListener {
        final SharingActivity activity;

        SharingErrorHandler(SharingActivity a) { this.activity = a; }

        @Override
        public void onErrorResponse(RequestError error) {
            CommonUtils.handleRequestError(activity, error);
        }
    }
