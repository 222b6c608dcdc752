/*
 * Pull-to-refresh sets curPage to 1 and reloads with true; load more increments curPage first, so
 * loadVouchers(false) asks for the next page, e.g. page 2 after the first load.
 */
package com.sz.p2p.pjb.activity.image;

import com.sz.p2p.pjb.custom.CustomRefreshListView;

class MyVoucherRefreshListener implements CustomRefreshListView.OnRefreshListener {
    final LbbMyVoucherActivity activity;

    MyVoucherRefreshListener(LbbMyVoucherActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        activity.curPage = 1;
        activity.loadVouchers(true);
    }

    @Override
    public void onLoadMore() {
        activity.curPage++;
        activity.loadVouchers(false);
    }
}
