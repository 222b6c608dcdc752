/*
 * Error callback for an apply-screen request that first reports the error through the shared
 * helper, then closes the loading dialog; the upload flag and index are left untouched.
 */
package com.sz.p2p.pjb.activity.image;

import com.sz.p2p.pjb.network.ApiRequest;
import com.sz.p2p.pjb.network.RequestError;
import com.sz.p2p.pjb.utils.CommonUtils;

class ApplyFailureListener implements ApiRequest.ErrorListener {

    final LbbApplyForActivity activity;

    ApplyFailureListener(LbbApplyForActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onErrorResponse(RequestError error) {

        if(activity.activityRef != null) {
            CommonUtils.handleRequestError(activity.activityRef.get(), error);
        }
        activity.loadingDialog.dismissAllowingStateLoss();
    }
}
