/*
 * Keeps link navigation on the protocol screen inside the same WebView: every requested URL is
 * loaded in place, and returning true stops the system from handling it.
 */
package com.sz.p2p.pjb.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class ProtocolShowWebViewClient extends WebViewClient {
    final ProtocolShowActivity activity;

    ProtocolShowWebViewClient(ProtocolShowActivity activity){
        this.activity=activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        return true;
    }
}
