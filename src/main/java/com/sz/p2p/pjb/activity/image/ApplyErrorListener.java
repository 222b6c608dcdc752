/*
 * Handles a failed request on the apply screen by closing the loading dialog and reporting the
 * error when a screen reference is held.
 */
package com.sz.p2p.pjb.activity.image;

import com.sz.p2p.pjb.network.ApiRequest;
import com.sz.p2p.pjb.network.RequestError;
import com.sz.p2p.pjb.utils.CommonUtils;

class ApplyErrorListener implements ApiRequest.ErrorListener {

    final LbbApplyForActivity activity;

    ApplyErrorListener(LbbApplyForActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(RequestError error) {
        activity.loadingDialog.dismissAllowingStateLoss();
        if(activity.activityRef != null) {
            CommonUtils.handleRequestError(activity.activityRef.get(), error);
        }
        // Clearing the flag and zeroing uploadIndex lets the next submit start again from the
        // first photo.
        activity.isRequestingUploadAuth = false;
        activity.uploadIndex = 0;
    }
}
