/*
 * Same as the withdraw explanation client, but for the WxActivity WebView: each URL is loaded in
 * place and reported as handled.
 */
package com.sz.p2p.pjb.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class WxWebViewClient extends WebViewClient {
    final WxActivity activity;

    WxWebViewClient(WxActivity wxActivity) {
        this.activity = wxActivity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        return true;
    }
}
