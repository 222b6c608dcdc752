/*
 * Builds and configures the WebView used by HybridActivity. createWebView makes the view and then
 * runs configureWebView. That step clears the cache directory, applies the settings and registers
 * the JavaScript bridge as "js". Finally the two client classes are attached. The settings and
 * webView fields are set only in createWebView, so setUserAgent and configureWebView need it to
 * have run first.
 */
package com.sz.p2p.pjb.hybrid.setup;

import android.os.Build;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.sz.p2p.pjb.base.BaseActivity;
import com.sz.p2p.pjb.hybrid.client.HybridChromeClient;
import com.sz.p2p.pjb.hybrid.client.HybridWebViewClient;
import com.sz.p2p.pjb.hybrid.constants.HybridConstants;
import com.sz.p2p.pjb.hybrid.js_interface.JsBridgeProxy;
import com.sz.p2p.pjb.hybrid.js_interface.JsBridgeProxy_14;

import java.io.File;

/**
 * 配置WebView
 */
public class HybridWebSetup {

    private String userAgent;
    private WebSettings settings;
    private BaseActivity activity;
    private WebView webView;

    public HybridWebSetup(BaseActivity activity) {
        this.activity = activity;
    }

    /**
     * Walks the tree depth-first, deleting each child modified before time and counting the
     * deletions that succeed. A subdirectory is emptied first so that its own delete can succeed.
     * An exception, such as listFiles returning null, ends the walk in that directory and returns
     * its count so far.
     */
    private int deleteOlderThan(File dir, long time) {
        int deletedFiles = 0;
        if (dir != null && dir.isDirectory()) {
            try {
                for (File child : dir.listFiles()) {
                    if (child.isDirectory())
                        deletedFiles += deleteOlderThan(child, time);
                    if (child.lastModified() < time) {
                        if (child.delete()) {
                            deletedFiles++;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return deletedFiles;
    }
    
    private void configureWebView() {
        // 清理早于当前时间的缓存文件
        long currentTime = System.currentTimeMillis();
        // With the current time as the cutoff, nearly every existing file and subdirectory under
        // the cache directory qualifies for deletion.
        deleteOlderThan(activity.getApplicationContext().getCacheDir(), currentTime);

        settings.setUserAgentString(userAgent);
        settings.setJavaScriptEnabled(true);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);

        settings.setDomStorageEnabled(true);
        
        // 8 * 1024 * 1024 = 8,388,608 bytes, stored in the same cache directory that was cleared
        // above.
        settings.setAppCacheMaxSize(8 * 1024 * 1024);
        String appCacheDir = this.activity.getApplicationContext().getCacheDir().getAbsolutePath();
        settings.setAppCachePath(appCacheDir);

        settings.setAllowFileAccess(true);
        settings.setAppCacheEnabled(true);
        settings.setTextZoom(100);
        
        // JELLY_BEAN_MR1 is API 17. From that level only methods annotated with
        // JavascriptInterface are callable from JavaScript, so JsBridgeProxy is used; older
        // versions get JsBridgeProxy_14.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            webView.addJavascriptInterface(new JsBridgeProxy(activity, webView), "js");
        } else {
            webView.addJavascriptInterface(new JsBridgeProxy_14(activity, webView), "js");
        }
    }

    public void setUserAgent(String userAgent) {
        this.settings.setUserAgentString(userAgent);
    }
    
    public WebView createWebView() {
        webView = new WebView(activity);
        userAgent = HybridConstants.CLIENT_NAME;
        settings = webView.getSettings();
        // 配置WebView
        configureWebView();
        webView.setWebViewClient(new HybridWebViewClient(activity));
        webView.setWebChromeClient(new HybridChromeClient());
        return webView;
    }
}
