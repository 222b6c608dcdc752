/*
 * Sends errors from personal-settings requests to CommonUtils.handleRequestError, using the
 * activity itself as the context.
 */
package com.sz.p2p.pjb.activity;

import com.sz.p2p.pjb.network.ApiRequest;
import com.sz.p2p.pjb.network.RequestError;
import com.sz.p2p.pjb.utils.CommonUtils;

class PersonalSettingsErrorListener implements ApiRequest.ErrorListener {
    final PersonalSettingsActivity activity;

    PersonalSettingsErrorListener(PersonalSettingsActivity activity){
        this.activity=activity;
    }

    @Override
    public void onErrorResponse(RequestError error) {
        CommonUtils.handleRequestError(activity, error);
    }
}
