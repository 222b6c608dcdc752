/*
 * Reports a failed SettingActivity request through CommonUtils.handleRequestError, using the
 * activity itself as context. It does not touch the loading dialog.
 */
package com.sz.p2p.pjb.activity;

import com.sz.p2p.pjb.network.ApiRequest;
import com.sz.p2p.pjb.network.RequestError;
import com.sz.p2p.pjb.utils.CommonUtils;

class SettingErrorHandler implements ApiRequest.ErrorListener {
        final SettingActivity activity;

        SettingErrorHandler(SettingActivity a) { this.activity = a; }

        @Override
        public void onErrorResponse(RequestError error) {
            CommonUtils.handleRequestError(activity, error);
        }
    }
