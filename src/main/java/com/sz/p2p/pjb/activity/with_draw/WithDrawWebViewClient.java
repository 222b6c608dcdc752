/*
 * Keeps each URL the rule page navigates to inside the same WebView. It loads the URL itself and
 * returns true, so the system does not handle it.
 */
package com.sz.p2p.pjb.activity.with_draw;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class WithDrawWebViewClient extends WebViewClient {
	final WithDrawFeeActivity activity;
	WithDrawWebViewClient(final WithDrawFeeActivity activity){
		this.activity=activity;
	}
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		view.loadUrl(url);
		return true;    //返回true
	}
}
