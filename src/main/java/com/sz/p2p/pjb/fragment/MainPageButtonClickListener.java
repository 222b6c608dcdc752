/*
 * Opens TtbDetailBuyActivity with argument 0 for any click on the attached view, whichever view
 * was clicked.
 */
package com.sz.p2p.pjb.fragment;

import android.view.View;

import com.sz.p2p.pjb.activity.TtbDetailBuyActivity;

class MainPageButtonClickListener implements View.OnClickListener {
    final MainPageFragmentNew fragment;

    MainPageButtonClickListener(MainPageFragmentNew mainpagefragmentnew) {
        this.fragment = mainpagefragmentnew;

    }

    @Override
    public void onClick(View view) {
        TtbDetailBuyActivity.start(this.fragment.getActivity(), 0);
    }
}
