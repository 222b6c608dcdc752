/*
 * Handles a failed InvestsFinance request by first ending the refresh state named by the stored
 * flag, then letting CommonUtils report the error against the fragment's activity.
 */
package com.sz.p2p.pjb.fragment;

import com.sz.p2p.pjb.network.ApiRequest;
import com.sz.p2p.pjb.network.RequestError;
import com.sz.p2p.pjb.utils.CommonUtils;

class InvestsFinanceErrorListener implements ApiRequest.ErrorListener {
    final InvestsFinanceFragment fragment;
    final boolean refresh;

    InvestsFinanceErrorListener(InvestsFinanceFragment iinvestsfinancefragment, boolean flag) {
        this.fragment = iinvestsfinancefragment;
        this.refresh = flag;
    }

    @Override
    public void onErrorResponse(RequestError requesterror) {
        this.fragment.finishRefresh(refresh);
        CommonUtils.handleRequestError(this.fragment.getActivity(), requesterror);
    }
}
