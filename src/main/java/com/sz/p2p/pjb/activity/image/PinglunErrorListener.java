/*
 * Error callback for a comment-screen request that ends the loading state matching the flag it was
 * built with, then reports the error against a separately supplied BaseActivity.
 */
package com.sz.p2p.pjb.activity.image;

import com.sz.p2p.pjb.base.BaseActivity;
import com.sz.p2p.pjb.network.ApiRequest;
import com.sz.p2p.pjb.network.RequestError;
import com.sz.p2p.pjb.utils.CommonUtils;

class PinglunErrorListener implements ApiRequest.ErrorListener {

        final LbbPinglunActivity pinglunActivity;

        /**
         * Passed unchanged to finishLoading when the error arrives.
         */
        final boolean loading;

        final BaseActivity baseActivity;

        PinglunErrorListener(LbbPinglunActivity activity, boolean loading, BaseActivity baseActivity) {
            pinglunActivity = activity;
            this.loading = loading;
            this.baseActivity = baseActivity;
        }

        @Override
        public void onErrorResponse(RequestError error) {
            pinglunActivity.finishLoading(loading);
            CommonUtils.handleRequestError(baseActivity,error);

        }
    }
