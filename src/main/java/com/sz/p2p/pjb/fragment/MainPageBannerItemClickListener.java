/*
 * Opens the target of a tapped main page banner list item by passing its link URL, title, share
 * flag and banner id to a new DeepLinkRouter.
 */
package com.sz.p2p.pjb.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.sz.p2p.pjb.account.DeepLinkRouter;
import com.sz.p2p.pjb.entity.MainPageBannerEntity_V3_0;

class MainPageBannerItemClickListener implements android.widget.AdapterView.OnItemClickListener {
    final MainPageFragmentNew fragment;

    MainPageBannerItemClickListener(MainPageFragmentNew mainpagefragmentnew) {
        this.fragment = mainpagefragmentnew;

    }

    @Override
    public void onItemClick(AdapterView<?> adapterview, View view, int i, long l) {
        MainPageBannerEntity_V3_0 entity = (MainPageBannerEntity_V3_0) adapterview.getItemAtPosition(i);
        // A null item at the tapped position causes no navigation.
        if(entity != null) {
            (new DeepLinkRouter()).route(this.fragment.getActivity(), entity.linkURL, entity.title, entity.IsShare, entity.bannerId);
        }
    }
}
