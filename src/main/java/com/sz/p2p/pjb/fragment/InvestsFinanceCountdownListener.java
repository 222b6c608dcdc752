/*
 * Drives a countdown label from image-load callbacks: each progress tick rewrites the TextView
 * with a fixed prefix plus a formatted duration, and the start event replaces it with a fixed
 * status label.
 */
package com.sz.p2p.pjb.fragment;

import android.widget.TextView;

import com.sz.p2p.pjb.image.ImageLoadCallback;
import com.sz.p2p.pjb.utils.CommonUtils;

class InvestsFinanceCountdownListener implements ImageLoadCallback {
    final InvestsFinanceFragment fragment;
    final TextView countdownText;

    InvestsFinanceCountdownListener(InvestsFinanceFragment iinvestsfinancefragment, TextView textview) {
        this.fragment = iinvestsfinancefragment;
        this.countdownText = textview;

    }

    @Override
    public void onProgress(int i) {
        // The tick value is passed to formatDuration unchanged.
        countdownText.setText((new StringBuilder()).append("\u5F00\u653E\u5012\u8BA1\u65F6 ").append(CommonUtils.formatDuration(i)).toString());
    }

    @Override
    public void onStart() {
        countdownText.setText("\u62A2\u8D2D\u4E2D");
    }
}
