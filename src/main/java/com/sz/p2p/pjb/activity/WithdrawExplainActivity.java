/*
 * Shows the withdrawal explanation page from ApiConfig.EXPLAIN_URL in a WebView, with JavaScript,
 * zoom controls, wide viewport and no caching. It also offers a customer-service number that
 * places a call when tapped. Tapping anywhere on the top bar closes the screen.
 */
package com.sz.p2p.pjb.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.sz.p2p.pjb.R;
import com.sz.p2p.pjb.base.BaseActivity;
import com.sz.p2p.pjb.custom.TopBarView;
import com.sz.p2p.pjb.config.ApiConfig;

public class WithdrawExplainActivity extends BaseActivity implements View.OnClickListener {
    private TopBarView topBar;
    private WebView webView;
    private TextView customServicePhoneTv;

    private String url = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdraw_explain);
        // The URL must be set before initViews, which loads it.
        this.url = ApiConfig.EXPLAIN_URL;
        initViews();
        bindListeners();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initViews() {
        this.customServicePhoneTv = (TextView) this.findViewById(R.id.phone_customServiceTv);
        this.topBar = (TopBarView) this.findViewById(R.id.topBarView);
        this.topBar.setTitle(getString(R.string.top_withdraw_explain));
        this.webView = (WebView) this.findViewById(R.id.webView);
        WebSettings settings = this.webView.getSettings();
        // Smaller text, together with wide viewport and overview mode, fits the page to the screen
        // width.
        settings.setTextSize(WebSettings.TextSize.SMALLER); //较小字体
        settings.setJavaScriptEnabled(true);//启用JavaScript
        settings.setSupportZoom(true);//支持可缩放
        settings.setBuiltInZoomControls(true);//设置可伸缩显示控制项
        settings.setDisplayZoomControls(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);//设置加载模式
        // LOAD_NO_CACHE fetches the page from the network each time, so an outdated explanation is
        // never shown from cache.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);//设置缓存（从不）
        this.webView.setWebViewClient(new WithdrawExplainWebViewClient(this));
        this.webView.loadUrl(this.url);
    }

    private void bindListeners() {
        this.customServicePhoneTv.setOnClickListener(this);
        // The listener is on the whole top bar, so onClick matches topBarView rather than a
        // separate back icon.
        this.topBar.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent();
        switch (view.getId()) {
        case R.id.topBarView:
            finish();
            break;
        case R.id.phone_customServiceTv:
            // ACTION_CALL places the call without a dialer confirmation and requires the
            // CALL_PHONE permission.
            intent.setAction(Intent.ACTION_CALL);
            intent.setData(Uri.parse("tel:" + getString(R.string.custom_service_phone)));
            startActivity(intent);
            break;
        default:
            break;
        }
    }
}
