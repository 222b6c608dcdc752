/*
 * Handles a failed TtbDetailBuyActivity request. The activity's loading dialog is dismissed, then
 * the error is reported through handleRequestError with the separately supplied BaseActivity as
 * context.
 */
package com.sz.p2p.pjb.activity;

import com.sz.p2p.pjb.base.BaseActivity;
import com.sz.p2p.pjb.network.ApiRequest;
import com.sz.p2p.pjb.network.RequestError;
import com.sz.p2p.pjb.utils.CommonUtils;

class TtbDetailBuyErrorListener implements ApiRequest.ErrorListener {
        final TtbDetailBuyActivity activity;
        final BaseActivity baseActivity;

        TtbDetailBuyErrorListener(TtbDetailBuyActivity a, BaseActivity b) {
            this.activity = a; this.baseActivity = b;
        }

        @Override
        public void onErrorResponse(RequestError error) {
            activity.loadingDialog.dismissAllowingStateLoss();
            CommonUtils.handleRequestError(baseActivity, error);
        }
    }
