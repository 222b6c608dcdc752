/*
 * Controls navigation in the recharge WebView. When the WebView's current URL is the mobile login
 * path, the activity finishes with RESULT_OK. Links containing "app/redirect" are not loaded, and
 * every other link loads in the same view.
 */
package com.sz.p2p.pjb.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class RechargeWebViewClient extends WebViewClient {
    final RechargeWebViewActivity activity;

    RechargeWebViewClient(RechargeWebViewActivity activity){
        this.activity=activity;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        // This checks view.getUrl(), the WebView's current URL, not the url argument for the page
        // being started.
        if (view.getUrl() != null && view.getUrl().contains("mobile/mobileLogin.do")) {
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (!TextUtils.isEmpty(url) && url.contains("app/redirect")) {
        } else {
            view.loadUrl(url);
        }
        // Returning true in every case means the system never opens links itself. A redirect link
        // is dropped rather than loaded.
        return true;
    }
}
