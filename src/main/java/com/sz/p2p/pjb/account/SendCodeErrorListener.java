/*
 * Failure handler for a code request. It shows primaryView, hides secondaryView and passes the
 * error to CommonUtils.
 */
package com.sz.p2p.pjb.account;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.sz.p2p.pjb.network.ApiRequest;
import com.sz.p2p.pjb.network.RequestError;
import com.sz.p2p.pjb.utils.CommonUtils;

class SendCodeErrorListener implements ApiRequest.ErrorListener {
    final AccountRequests owner;
    final TextView primaryView;
    final TextView secondaryView;
    final Context context;

    SendCodeErrorListener(AccountRequests owner, TextView primaryView, TextView secondaryView, Context context) {
        this.owner = owner;
        this.primaryView = primaryView;
        this.secondaryView = secondaryView;
        this.context = context;
    }

    @Override
    public void onErrorResponse(RequestError error) {
        // The views switch before the error is handled, so the reset does not depend on what
        // handleRequestError does.
        primaryView.setVisibility(View.VISIBLE);
        secondaryView.setVisibility(View.GONE);
        CommonUtils.handleRequestError(context, error);
    }
}
