/*
 * Registered on an inner adapter, it turns both a change and an invalidation into
 * notifyDataSetChanged on the wrapping LoopPagerAdapter, so the pager refreshes in either case.
 */
package com.sz.p2p.pjb.custom;

import android.database.DataSetObserver;

/**
 * Forwards data set notifications to the wrapping adapter.
 */
class PagerDataObserver extends DataSetObserver {
    final CycleViewPager.LoopPagerAdapter wrappedAdapter;
    final CycleViewPager pager;

    PagerDataObserver(CycleViewPager.LoopPagerAdapter wrapped, CycleViewPager pager) {
        wrappedAdapter = wrapped;
        this.pager = pager;
    }

    @Override
    public void onChanged() {
        wrappedAdapter.notifyDataSetChanged();
    }

    @Override
    public void onInvalidated() {
        wrappedAdapter.notifyDataSetChanged();
    }
}
