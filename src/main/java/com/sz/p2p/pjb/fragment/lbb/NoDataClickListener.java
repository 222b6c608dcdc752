/*
 * A tap on the no-data view reloads the first page and swaps the placeholder for the list before
 * any response arrives.
 */
package com.sz.p2p.pjb.fragment.lbb;

import android.view.View;

class NoDataClickListener implements View.OnClickListener{
    final LbbFragment fragment;
    NoDataClickListener(LbbFragment fragment){
        this.fragment=fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.loadOrders(true);
        fragment.noDataView.setVisibility(View.GONE);
        fragment.listView.setVisibility(View.VISIBLE);
    }
}
