/*
 * Hosts a WebView built by HybridWebSetup inside the layout's root LinearLayout and loads the URL
 * held by the AppConfig singleton. onCreate builds and attaches the view. onDestroy detaches and
 * destroys that same WebView, so initView must have run before destruction.
 */
package com.sz.p2p.pjb.hybrid;

import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.sz.p2p.pjb.R;
import com.sz.p2p.pjb.net.AppConfig;
import com.sz.p2p.pjb.base.BaseActivity;
import com.sz.p2p.pjb.hybrid.setup.HybridWebSetup;

import java.lang.ref.WeakReference;

/** 
 * 此activity用来加载和显示h5页面
 */
public class HybridActivity extends BaseActivity {
    
    private WebView webView;
    private LinearLayout rootLayout;                        // 根布局
    private WeakReference<BaseActivity> activityRef;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hybrid_view);
        initView();
    }
    
    private void initView() {
        rootLayout = (LinearLayout) findViewById(R.id.rootLl);

        // The weak reference is read at once while the activity is alive, so HybridWebSetup
        // receives this activity itself.
        activityRef = new WeakReference<BaseActivity>(this);
        HybridWebSetup hybridWebSetup = new HybridWebSetup(activityRef.get());
        webView = hybridWebSetup.createWebView();
        webView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        rootLayout.addView(webView);
        
        if (getIntent() != null) {
            // 加载h5页面
            String loadUrl = AppConfig.getInstance().getLoadUrl();
            // A null or empty configured URL skips loading and leaves a blank WebView.
            if (!TextUtils.isEmpty(loadUrl)) {
                webView.loadUrl(loadUrl);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The WebView is taken out of the layout and cleared before destroy(), which must only be
        // called on a WebView removed from the view system.
        rootLayout.removeView(webView);
        webView.removeAllViews();
        webView.clearHistory();
        webView.destroy();
    }
}
