/*
 * Links the list's gestures to LbbFragment's paging. A refresh resets curPage to 1 and reloads,
 * and load-more advances curPage before asking for the next page.
 */
package com.sz.p2p.pjb.fragment.lbb;

import com.sz.p2p.pjb.custom.CustomRefreshListView;

class ListRefreshListener implements CustomRefreshListView.OnRefreshListener {
    final LbbFragment fragment;
    ListRefreshListener(LbbFragment fragment){
        this.fragment=fragment;
    }

    @Override
    public void onRefresh() {
        fragment.curPage = 1;
        fragment.loadOrders(true);
    }

    @Override
    public void onLoadMore() {
        fragment.curPage++;
        fragment.loadOrders(false);
    }
}
