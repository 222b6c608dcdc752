/*
 * Pages a list of views in a ViewPager in an endless loop. Any non-empty list reports
 * Integer.MAX_VALUE pages, and each position picks view position % count, both when adding and
 * when removing. An empty list reports zero pages, and setViews must be called with a new list for
 * count to follow it.
 */
package com.sz.p2p.pjb.adapter;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

public class RecycleViewPagerAdapter extends PagerAdapter {
    private ArrayList<View> views;
    private int count = 0;

    public RecycleViewPagerAdapter(ArrayList<View> views) {
        super();
        this.views = views;
        // count is cached from the list, so changing the list without calling setViews leaves
        // count, and with it the modulo mapping, stale.
        count = this.views.size();
    }

    /**
     *@param views the views to set
     */
    public void setViews(ArrayList<View> views) {
        this.views = views;
        count = this.views.size();
        this.notifyDataSetChanged();
    }

    /* (non-Javadoc)
     * @see android.support.v4.view.PagerAdapter#getCount()
     */
    @Override
    public int getCount() {
        if (count != 0)
            return Integer.MAX_VALUE;
        return count;
    }

    /* (non-Javadoc)
     * @see android.support.v4.view.PagerAdapter#instantiateItem(android.view.ViewGroup, int)
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Example: with 3 views, position 7 adds view 7 % 3 = 1.
        View view = views.get(position % count);
        container.addView(view);
        return view;
    }

    /* (non-Javadoc)
     * @see android.support.v4.view.PagerAdapter#destroyItem(android.view.ViewGroup, int, java.lang.Object)
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView(views.get(position % count));
    }

    /* (non-Javadoc)
     * @see android.support.v4.view.PagerAdapter#isViewFromObject(android.view.View, java.lang.Object)
     */
    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

}
