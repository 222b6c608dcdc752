/*
 * Pages a fixed list of views in a ViewPager. With three or more views it reports
 * Integer.MAX_VALUE pages and maps each position back with modulo, so paging loops endlessly. In
 * that mode one view object serves many positions, so instantiateItem ignores a failing addView
 * and destroyItem leaves views attached. With fewer views, pages map one to one and are added and
 * removed normally.
 */
package com.sz.p2p.pjb.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

public class MainPagerBannerAdapter extends PagerAdapter {
    private ArrayList<View> views;
    private Context context;
    private int count = 0;

    public MainPagerBannerAdapter(ArrayList<View> views, Context context) {
        super();
        this.views = views;
        count = this.views.size();
        this.context = context.getApplicationContext();
    }

    /**
     *@param views the views to set
     */
    public void setViews(ArrayList<View> views) {
        this.views = views;
        count = this.views.size();
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // three or more pages loop endlessly
        if (count != 0 && count >= 3)
            return Integer.MAX_VALUE;
        return count;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view;
        if (count >= 3) {
            // Example: with 4 views, position 10 uses view 10 % 4 = 2.
            view = views.get(position % count);
            try {
                container.addView(view);
            } catch (Exception e) {
            }
        } else {
            view = views.get(position);
            container.addView(view);
        }
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        try {
            if (count < 3 && views.size() != 0)
                ((ViewPager) container).removeView(views.get(position));
        } catch (Exception e) {
        }
    }

}
