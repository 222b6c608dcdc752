/*
 * Handles a failed request from WzbInvestSuccessedFragment by closing its loading dialog and
 * passing the error and the fragment's activity to CommonUtils.handleRequestError.
 */
package com.sz.p2p.pjb.fragment;

import com.sz.p2p.pjb.network.ApiRequest;
import com.sz.p2p.pjb.network.RequestError;
import com.sz.p2p.pjb.utils.CommonUtils;

class WzbInvestSuccessErrorListener implements ApiRequest.ErrorListener {

    final WzbInvestSuccessedFragment fragment;

    WzbInvestSuccessErrorListener(WzbInvestSuccessedFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onErrorResponse(RequestError error) {
        fragment.loadingDialog.dismissAllowingStateLoss();
        CommonUtils.handleRequestError(fragment.getActivity(), error);
    }
}
