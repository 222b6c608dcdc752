/*
 * Handles a failed ShowCardActivity request using the activity's own loading dialog and the
 * activity as context. The dialog is dismissed first, then the error is reported through
 * handleRequestError.
 */
package com.sz.p2p.pjb.activity;

import com.sz.p2p.pjb.network.ApiRequest;
import com.sz.p2p.pjb.network.RequestError;
import com.sz.p2p.pjb.utils.CommonUtils;

class ShowCardErrorListener implements ApiRequest.ErrorListener {
        final ShowCardActivity activity;

        ShowCardErrorListener(ShowCardActivity a) { this.activity = a; }

        @Override
        public void onErrorResponse(RequestError error) {
            activity.loadingDialog.dismissAllowingStateLoss();
            CommonUtils.handleRequestError(activity, error);
        }
    }
