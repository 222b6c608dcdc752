/*
 * Loads a page's data only when that page of the investments ViewPager is selected, skipping
 * positions whose fragment slot is null. The scroll callbacks are empty.
 */
package com.sz.p2p.pjb.activity;

import android.support.v4.view.ViewPager;

import com.sz.p2p.pjb.base.MyInvestBaseFragment;

class WzbInvestsPageChangeListener implements ViewPager.OnPageChangeListener {
    final WzbInvestsActivity activity;

    WzbInvestsPageChangeListener(WzbInvestsActivity investsActivity) {
        this.activity = investsActivity;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        if (this.activity.fragments.get(position) == null) {
            return;
        }
        ((MyInvestBaseFragment) this.activity.fragments.get(position)).loadData();
    }
}
