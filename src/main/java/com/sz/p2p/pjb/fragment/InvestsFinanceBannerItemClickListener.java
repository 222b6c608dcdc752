/*
 * Opens the product detail screen for a banner item tapped in the horizontal scroller, looking the
 * item up by position in the fragment's lbbEntities list.
 */
package com.sz.p2p.pjb.fragment;

import android.view.View;

import com.sz.p2p.pjb.activity.image.LbbProductDetailsActivity;
import com.sz.p2p.pjb.custom.MyHorizontalScrollView;
import com.sz.p2p.pjb.entity.MainPageBannerEntity_V3_0;

class InvestsFinanceBannerItemClickListener implements MyHorizontalScrollView.ScrollItemClickListener {
    final InvestsFinanceFragment fragment;

    InvestsFinanceBannerItemClickListener(InvestsFinanceFragment iinvestsfinancefragment) {
        this.fragment = iinvestsfinancefragment;

    }

    @Override
    public void onItemClick(View view, int i) {
        // The tap position is used directly as an index, so the scroller's items must keep the
        // same order as lbbEntities.
        MainPageBannerEntity_V3_0 entity = (MainPageBannerEntity_V3_0)this.fragment.lbbEntities.get(i);
        if(entity != null) {
            // An item whose lbbStatus is 3 does nothing when tapped.
            if(entity.lbbStatus == 3) {
                return;
            }
            LbbProductDetailsActivity.start(this.fragment.getActivity(), String.valueOf(entity.lbbProductType), String.valueOf(entity.lbbId), entity.insurance_name);
        }

    }
}
