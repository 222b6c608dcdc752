/*
 * Handles a tap on a banner image by handing that image's own URL, share flag and banner id to a
 * new DeepLinkRouter, with the fragment's activity as context.
 */
package com.sz.p2p.pjb.fragment;

import android.view.View;

import com.sz.p2p.pjb.account.DeepLinkRouter;
import com.sz.p2p.pjb.custom.MyNetWorkImageView;

class InvestsFinanceBannerClickListener implements View.OnClickListener {
    final InvestsFinanceFragment fragment;

    InvestsFinanceBannerClickListener(InvestsFinanceFragment iinvestsfinancefragment) {
        this.fragment = iinvestsfinancefragment;

    }

    @Override
    public void onClick(View view) {
        // The cast means this listener may only be attached to MyNetWorkImageView views.
        MyNetWorkImageView imageView = (MyNetWorkImageView) view;
        (new DeepLinkRouter()).route(this.fragment.getActivity(), imageView.getUrl(), "", imageView.getIsShare(), imageView.getBannerId());
    }
}
