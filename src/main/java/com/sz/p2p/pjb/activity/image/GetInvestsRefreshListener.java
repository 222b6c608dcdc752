/*
 * Pull-to-refresh reloads the product list through requestLbbProducts; loading more does nothing,
 * so this list has no paging.
 */
package com.sz.p2p.pjb.activity.image;

import com.sz.p2p.pjb.custom.CustomRefreshListView;

class GetInvestsRefreshListener implements CustomRefreshListView.OnRefreshListener {

    final LbbGetInvestsAvtivity activity;

    GetInvestsRefreshListener(LbbGetInvestsAvtivity activity) {
        this.activity = activity;
    }


    @Override
    public void onRefresh() {
        activity.requestLbbProducts();
    }

    @Override
    public void onLoadMore() {
    }
}
