/*
 * Reports a failed request against the activity held in the fragment's activityRef, leaving
 * loading and refresh state untouched.
 */
package com.sz.p2p.pjb.fragment;

import android.content.Context;

import com.sz.p2p.pjb.network.ApiRequest;
import com.sz.p2p.pjb.network.RequestError;
import com.sz.p2p.pjb.utils.CommonUtils;

class MainPageErrorToastListener implements ApiRequest.ErrorListener {
    final MainPageFragmentNew fragment;

    MainPageErrorToastListener(MainPageFragmentNew mainpagefragmentnew) {
        this.fragment = mainpagefragmentnew;

    }

    @Override
    public void onErrorResponse(RequestError requesterror) {
        // With no activityRef the error is dropped without a report.
        if(this.fragment.activityRef != null)
            CommonUtils.handleRequestError((Context)this.fragment.activityRef.get(), requesterror);
    }
}
