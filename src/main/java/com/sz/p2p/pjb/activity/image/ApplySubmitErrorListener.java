/*
 * Error callback for the submit request: closes the loading dialog, reports the error if a screen
 * reference exists, and clears isRequestingUploadAuth so submitting can be tried again while
 * uploadIndex stays as it is.
 */
package com.sz.p2p.pjb.activity.image;

import com.sz.p2p.pjb.network.ApiRequest;
import com.sz.p2p.pjb.network.RequestError;
import com.sz.p2p.pjb.utils.CommonUtils;

class ApplySubmitErrorListener implements ApiRequest.ErrorListener {


    final LbbApplyForActivity activity;

    ApplySubmitErrorListener(LbbApplyForActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(RequestError error) {
        activity.loadingDialog.dismissAllowingStateLoss();
        if(activity.activityRef != null) {
            CommonUtils.handleRequestError(activity.activityRef.get(), error);
        }
        activity.isRequestingUploadAuth = false;
    }
}
