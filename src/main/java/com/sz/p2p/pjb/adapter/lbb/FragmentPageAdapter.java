/*
 * Pager adapter that builds each page by instantiating a Fragment from its class name. It works in
 * one of two modes: a single class used for every page with a fixed count, or one class name and
 * title per page with the count taken from the arguments list. Each fragment returned by
 * instantiateItem is appended to a list exposed by getFragments. Because getItemPosition reports
 * POSITION_NONE, notifyDataSetChanged makes the pager drop and rebuild every page.
 */
package com.sz.p2p.pjb.adapter.lbb;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class FragmentPageAdapter extends FragmentStatePagerAdapter {
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private Context context;
    private String fragmentClassName;
    private List<Bundle> arguments;
    private final int count;
    private List<String> pageTitles;
    private List<String> fragmentClassNames;

    public FragmentPageAdapter(FragmentManager fragmentManager, Context context,
                               String fragmentClassName, List<Bundle> arguments, int count) {
        super(fragmentManager);

        this.context = context;
        this.fragmentClassName = fragmentClassName;
        this.arguments = arguments;
        this.count = count;
    }

    /**
     * arguments must be non-null here because its size becomes the page count. fragmentClassNames
     * and pageTitles need at least that many entries.
     */
    public FragmentPageAdapter(FragmentManager fragmentManager, Context context,
                               List<String> fragmentClassNames, List<Bundle> arguments, List<String> pageTitles) {
        super(fragmentManager);

        this.context = context;
        this.fragmentClassNames = fragmentClassNames;
        this.arguments = arguments;
        this.count = arguments.size();
        this.pageTitles = pageTitles;
    }

    private String getFragmentName(int pos) {
        // In single-class mode every position maps to the same class name.
        return fragmentClassNames == null ? fragmentClassName : fragmentClassNames.get(pos);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment fragmentA = (Fragment) super.instantiateItem(container, position);
        // Appends on each call and nothing here removes entries, so a page instantiated twice
        // appears twice in the list.
        this.fragments.add(fragmentA);
        return fragmentA;
    }

    public ArrayList<Fragment> getFragments() {
        return this.fragments;
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Without titles, the base class's title is returned.
        return pageTitles == null ? super.getPageTitle(position) : pageTitles.get(position);
    }

    @Override
    public Fragment getItem(int position) {
        // With arguments, page n receives arguments.get(n); without them, the fragment is created
        // with no arguments.
        return arguments == null ? Fragment.instantiate(context,
                getFragmentName(position)) : Fragment.instantiate(context, getFragmentName(position),
                arguments.get(position));
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

}
