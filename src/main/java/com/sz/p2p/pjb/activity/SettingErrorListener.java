/*
 * Reports a failed SettingActivity request. The loading dialog is dismissed first, then the error
 * goes to CommonUtils.handleRequestError with the context taken from contextRef.
 */
package com.sz.p2p.pjb.activity;

import android.content.Context;

import com.sz.p2p.pjb.network.ApiRequest;
import com.sz.p2p.pjb.network.RequestError;
import com.sz.p2p.pjb.utils.CommonUtils;

class SettingErrorListener implements ApiRequest.ErrorListener {
        final SettingActivity activity;

        SettingErrorListener(SettingActivity a) { this.activity = a; }

        @Override
        public void onErrorResponse(RequestError error) {
            activity.loadingDialog.dismissAllowingStateLoss();
            CommonUtils.handleRequestError((Context) activity.contextRef.get(), error);
        }
    }
