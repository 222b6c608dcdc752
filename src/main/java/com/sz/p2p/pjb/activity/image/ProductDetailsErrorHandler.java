/*
 * Error callback on the product details screen that closes the loading dialog and then reports the
 * error with the activity itself as context.
 */
package com.sz.p2p.pjb.activity.image;

import com.sz.p2p.pjb.network.ApiRequest;
import com.sz.p2p.pjb.network.RequestError;
import com.sz.p2p.pjb.utils.CommonUtils;

class ProductDetailsErrorHandler implements ApiRequest.ErrorListener {

        final LbbProductDetailsActivity activity;

        ProductDetailsErrorHandler(LbbProductDetailsActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onErrorResponse(RequestError error) {
            activity.loadingDialog.dismissAllowingStateLoss();
            CommonUtils.handleRequestError(activity, error);

        }
    }
