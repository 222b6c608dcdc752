/*
 * Keeps links in the withdraw explanation page inside the same WebView by loading each URL itself
 * and returning true to mark it handled.
 */
package com.sz.p2p.pjb.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class WithdrawExplainWebViewClient extends WebViewClient {
    final WithdrawExplainActivity activity;

    WithdrawExplainWebViewClient(WithdrawExplainActivity explainActivity) {
        this.activity = explainActivity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        return true;
    }
}
