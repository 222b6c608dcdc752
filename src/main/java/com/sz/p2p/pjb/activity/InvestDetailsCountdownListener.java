/*
 * Runs the investment screen's countdown through the ImageLoadCallback interface. Each progress
 * tick shows the remaining time through CommonUtils.formatDuration, and onStart swaps the disabled
 * buy layout for the enabled one.
 */
package com.sz.p2p.pjb.activity;

import android.view.View;

import com.sz.p2p.pjb.image.ImageLoadCallback;
import com.sz.p2p.pjb.utils.CommonUtils;

class InvestDetailsCountdownListener implements ImageLoadCallback {
    final PpbInvestDetailsBuyActivity activity;

    InvestDetailsCountdownListener(PpbInvestDetailsBuyActivity activity){
        this.activity=activity;
    }

    @Override
    public void onProgress(int progress) {
        activity.remainTimeTv.setText(CommonUtils.formatDuration(progress));
    }

    @Override
    public void onStart() {
        activity.enableInvestLayout.setVisibility(View.VISIBLE);
        activity.disableInvestLayout.setVisibility(View.GONE);
    }
}
