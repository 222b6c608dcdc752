/*
 * Receives scroll changes from the fragment's horizontal scroll view; onScrollChanged has an empty
 * body, so scrolling updates nothing in the fragment.
 */
package com.sz.p2p.pjb.fragment;

import android.view.View;

import com.sz.p2p.pjb.custom.MyHorizontalScrollView;

class InvestsFinanceScrollListener implements MyHorizontalScrollView.ScrollChangeListener {
    final InvestsFinanceFragment fragment;

    InvestsFinanceScrollListener(InvestsFinanceFragment iinvestsfinancefragment) {
        this.fragment = iinvestsfinancefragment;

    }

    @Override
    public void onScrollChanged(int i, View view) {
    }
}
