/*
 * On pull-to-refresh, reloads the account home data into a BalanceCallback through a fresh
 * AccountApi, then reloads the coupon count.
 */
package com.sz.p2p.pjb.fragment;

import com.sz.p2p.pjb.account.AccountApi;
import com.sz.p2p.pjb.custom.RefreshLinearLayout;

class MyInformationRefreshListener implements RefreshLinearLayout.RefreshListener {
    final MyInformationFragment fragment;

    MyInformationRefreshListener(MyInformationFragment myinformationfragment) {
        this.fragment = myinformationfragment;

    }

    @Override
    public void onRefresh() {
        AccountApi accountapi = new AccountApi();
        // The listener is set before initHome, so the callback is already in place when the
        // request starts.
        accountapi.setListener(this.fragment.new BalanceCallback());
        accountapi.initHome(this.fragment.getActivity());
        this.fragment.loadCouponCount();
    }
}
