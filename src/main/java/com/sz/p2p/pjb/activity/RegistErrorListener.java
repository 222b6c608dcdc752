/*
 * Handles a failed registration request. The loading dialog is dismissed first, then
 * CommonUtils.handleRequestError reports the error using the context held in activityRef.
 */
package com.sz.p2p.pjb.activity;

import com.sz.p2p.pjb.network.ApiRequest;
import com.sz.p2p.pjb.network.RequestError;
import com.sz.p2p.pjb.utils.CommonUtils;

class RegistErrorListener implements ApiRequest.ErrorListener {
        final RegistActivity activity;

        RegistErrorListener(RegistActivity a) { this.activity = a; }

        @Override
        public void onErrorResponse(RequestError error) {
            activity.loadingDialog.dismissAllowingStateLoss();
            CommonUtils.handleRequestError(activity.activityRef.get(), error);
        }
    }
