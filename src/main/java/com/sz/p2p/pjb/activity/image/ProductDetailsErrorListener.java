/*
 * Error callback on product details that reports the error using the context from activityRef, and
 * only after that closes the loading dialog.
 */
package com.sz.p2p.pjb.activity.image;

import com.sz.p2p.pjb.network.ApiRequest;
import com.sz.p2p.pjb.network.RequestError;
import com.sz.p2p.pjb.utils.CommonUtils;

class ProductDetailsErrorListener implements ApiRequest.ErrorListener {

    final LbbProductDetailsActivity activity;

    ProductDetailsErrorListener(LbbProductDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(RequestError error) {
        CommonUtils.handleRequestError(activity.activityRef.get(), error);
        activity.loadingDialog.dismissAllowingStateLoss();
    }
}
