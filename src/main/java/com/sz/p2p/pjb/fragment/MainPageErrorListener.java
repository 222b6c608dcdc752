/*
 * Handles a failed main page request by closing the loading dialog, reporting the error through
 * CommonUtils, and ending the refresh state chosen by the stored flag.
 */
package com.sz.p2p.pjb.fragment;

import com.sz.p2p.pjb.network.ApiRequest;
import com.sz.p2p.pjb.network.RequestError;
import com.sz.p2p.pjb.utils.CommonUtils;

class MainPageErrorListener implements ApiRequest.ErrorListener {
    final MainPageFragmentNew fragment;
    final boolean refresh;

    MainPageErrorListener(MainPageFragmentNew mainpagefragmentnew, boolean flag) {
        this.fragment = mainpagefragmentnew;
        this.refresh = flag;
    }

    @Override
    public void onErrorResponse(RequestError requesterror) {
        // dismissAllowingStateLoss lets the dialog close even after the activity has saved its
        // state.
        this.fragment.loadingDialog.dismissAllowingStateLoss();
        CommonUtils.handleRequestError(this.fragment.getActivity(), requesterror);
        this.fragment.finishRefresh(refresh);
    }
}
