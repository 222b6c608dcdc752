/*
 * Loads data lazily for the ViewPager page the user selects by calling loadData on that page's
 * fragment; the scroll callbacks are left empty.
 */
package com.sz.p2p.pjb.activity.image;

import android.support.v4.view.ViewPager;

import com.sz.p2p.pjb.base.MyInvestBaseFragment;

class ListPageChangeListener implements ViewPager.OnPageChangeListener {

    final LbbListActivity activity;

    ListPageChangeListener(LbbListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        if (activity.pagerAdapter != null) {
            // The fragment at the selected position is cast to MyInvestBaseFragment; a null entry
            // is skipped.
            MyInvestBaseFragment f = (MyInvestBaseFragment) activity.pagerAdapter.getFragments().get(position);
            if (f != null) {
                f.loadData();
            }
        }
    }


    @Override
    public void onPageScrolled(int i, float v, int i1) {
    }

    @Override
    public void onPageScrollStateChanged(int i) {
    }
}
