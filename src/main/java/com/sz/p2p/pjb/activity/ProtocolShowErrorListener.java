/*
 * Handles a failed protocol request. It dismisses the loading dialog, then reports the error
 * through CommonUtils.handleRequestError with the activity as the context.
 */
package com.sz.p2p.pjb.activity;

import com.sz.p2p.pjb.network.ApiRequest;
import com.sz.p2p.pjb.network.RequestError;
import com.sz.p2p.pjb.utils.CommonUtils;

class ProtocolShowErrorListener implements ApiRequest.ErrorListener {
    final ProtocolShowActivity activity;

    ProtocolShowErrorListener(ProtocolShowActivity activity){
        this.activity=activity;
    }

    @Override
    public void onErrorResponse(RequestError error) {
        activity.loadingDialog.dismissAllowingStateLoss();

        CommonUtils.handleRequestError(activity, error);
    }
}
