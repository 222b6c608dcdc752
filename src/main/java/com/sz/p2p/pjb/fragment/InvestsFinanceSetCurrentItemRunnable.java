/*
 * Wraps a deferred jump of the fragment's bannerPager to a fixed index; passing false to
 * setCurrentItem moves there without smooth scrolling.
 */
package com.sz.p2p.pjb.fragment;

class InvestsFinanceSetCurrentItemRunnable implements Runnable {
    final InvestsFinanceFragment fragment;
    final int index;

    InvestsFinanceSetCurrentItemRunnable(InvestsFinanceFragment iinvestsfinancefragment, int i) {
        this.fragment = iinvestsfinancefragment;
        this.index = i;

    }

    @Override
    public void run() {
        this.fragment.bannerPager.setCurrentItem(index, false);
    }
}
