/*
 * Loads data on demand for the investments pager. Each time a page is selected, the fragment at
 * that index is asked to loadData. The scroll callbacks do nothing.
 */
package com.sz.p2p.pjb.activity;

import android.support.v4.view.ViewPager;

import com.sz.p2p.pjb.base.MyInvestBaseFragment;

class InvestsPageChangeListener implements ViewPager.OnPageChangeListener {
    final PpbInvestsActivity activity;

    InvestsPageChangeListener(PpbInvestsActivity activity){
        this.activity=activity;
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageSelected(int position) {
        // fragments is indexed by page position. A null slot is skipped, and a non-null slot must
        // be a MyInvestBaseFragment or the cast throws.
        if (activity.fragments.get(position) != null) {
            ((MyInvestBaseFragment) activity.fragments.get(position)).loadData();
        }

    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }
}
