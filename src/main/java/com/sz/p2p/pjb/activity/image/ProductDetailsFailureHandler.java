/*
 * Error callback on product details: closes the loading dialog first, then reports the error with
 * the activity as context.
 */
package com.sz.p2p.pjb.activity.image;

import com.sz.p2p.pjb.network.ApiRequest;
import com.sz.p2p.pjb.network.RequestError;
import com.sz.p2p.pjb.utils.CommonUtils;

class ProductDetailsFailureHandler implements ApiRequest.ErrorListener {

    final LbbProductDetailsActivity activity;

    ProductDetailsFailureHandler(LbbProductDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(RequestError error) {
        activity.loadingDialog.dismissAllowingStateLoss();
        CommonUtils.handleRequestError(activity, error);
    }
}
