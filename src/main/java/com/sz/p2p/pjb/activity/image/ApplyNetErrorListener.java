/*
 * Error callback for an apply-screen request: it closes the loading dialog first, then reports the
 * error through the shared helper if a screen reference is held, leaving upload state alone.
 */
package com.sz.p2p.pjb.activity.image;

import com.sz.p2p.pjb.network.ApiRequest;
import com.sz.p2p.pjb.network.RequestError;
import com.sz.p2p.pjb.utils.CommonUtils;

class ApplyNetErrorListener implements ApiRequest.ErrorListener {


    final LbbApplyForActivity activity;

    ApplyNetErrorListener(LbbApplyForActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(RequestError error) {
        activity.loadingDialog.dismissAllowingStateLoss();
        if(activity.activityRef != null) {
            CommonUtils.handleRequestError(activity.activityRef.get(), error);
        }
    }
}
