/*
 * Success callback for loading product details: closes the loading dialog, then passes the
 * response JSON to the activity's showDetails.
 */
package com.sz.p2p.pjb.activity.image;

import com.sz.p2p.pjb.network.ApiRequest;

import org.json.JSONObject;

class ProductDetailsLoadListener implements ApiRequest.ResponseListener {

        final LbbProductDetailsActivity activity;

        ProductDetailsLoadListener(LbbProductDetailsActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onResponse(Object json) {
            handleDetails((JSONObject) json);
        }

        public void handleDetails(JSONObject json) {
            activity.loadingDialog.dismissAllowingStateLoss();
            activity.showDetails(json);
        }
    }
