/*
 * Shows an HTML string in a WebView under a title bar, for use during recharge. start puts the
 * title and HTML content into Intent extras, and onCreate reads them back before initViews sets up
 * the WebView. initViews turns on JavaScript, zoom, wide viewport, DOM storage and an app cache in
 * the app's cache directory, and bypasses the HTTP cache. It then hands this activity to
 * RechargeWebViewClient and RechargeWebChromeClient and loads the content with loadData, not a
 * URL. setTitleFromName lets a page-supplied name fill the title bar when no title was passed in.
 */
package com.sz.p2p.pjb.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.sz.p2p.pjb.MainActivity;
import com.sz.p2p.pjb.R;
import com.sz.p2p.pjb.base.BaseActivity;
import com.sz.p2p.pjb.custom.TopBarView;

/**
 * 充值过程中使用的页面，提供WebView载体
 */
public class RechargeWebViewActivity extends BaseActivity implements
		View.OnClickListener {

	private TopBarView topBar;
	private WebView webView;
	private String title = "";
	private String content = "";

	/**
	 * content is HTML markup that is rendered directly, not an address to fetch.
	 */
	public static void start(Context context, String title, String content) {
		Intent intent = new Intent(context, RechargeWebViewActivity.class);
		intent.putExtra("Title", title);
		intent.putExtra("Content", content);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_web_view);
		title = getIntent().getStringExtra("Title");
		content = getIntent().getStringExtra("Content");
		initViews();
		setListeners();
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void initViews() {
		topBar = (TopBarView) findViewById(R.id.topBarView);
		topBar.setTitle(title);
		webView = (WebView) findViewById(R.id.webView);

		 WebSettings webSettings = webView.getSettings();
		 // 设置WebView属性，能够执行Javascript脚本
		 webSettings.setJavaScriptEnabled(true);  
		 webSettings.setSupportZoom(true);  
		 webSettings.setBuiltInZoomControls(true);  
		 webSettings.setDisplayZoomControls(true);  
		 webSettings.setUseWideViewPort(true);
		 webSettings.setLoadWithOverviewMode(true);
		 //缓存模式
		 webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		 // 开启 DOM storage API 功能
		 webSettings.setDomStorageEnabled(true);
		 // 1024 * 1024 * 8 is 8,388,608 bytes, i.e. 8 MB for the app cache.
		 webSettings.setAppCacheMaxSize(1024 * 1024 * 8);
		 String appCachePath = getApplicationContext().getCacheDir().getAbsolutePath();
		 webSettings.setAppCachePath(appCachePath);
		 webSettings.setAllowFileAccess(true);
		 webSettings.setAppCacheEnabled(true);
		 
		// 设置Web视图
		 webView.setWebViewClient(new RechargeWebViewClient(this));
		 webView.setWebChromeClient(new RechargeWebChromeClient(this));
		 // The content string is rendered as text/html in UTF-8, so the page has no base URL of
		 // its own.
		 webView.loadData(content, "text/html", "UTF-8");
		 
	}

	private void navigateToMain() {
		Intent activity2 = new Intent();
		activity2.setClass(this, MainActivity.class);
		// With CLEAR_TOP, if MainActivity is already in the task, the activities above it, this
		// one included, are finished.
		activity2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(activity2);

		// 发送广播到MainActivity
		Intent intent = new Intent("com.sp2p.invest.MainActivity");
		intent.putExtra("CMD_TYPE", 2);
		intent.putExtra("TabIndex", 2);
		sendBroadcast(intent);
	}
	
	/**
	 * Acts only when no title was passed in and topBar exists. "a_B_c" splits into [a, B, c] and
	 * sets the second-to-last part, "B". "abc_" splits into [abc], because trailing empties are
	 * dropped, so it falls back to the whole "abc_". A lone "_" splits into an empty array and
	 * also keeps the whole string.
	 */
	final void setTitleFromName(String title) {
		// 未传入标题时，使用页面标题
		if (TextUtils.isEmpty(this.title) && topBar != null) {
			if (!TextUtils.isEmpty(title)) {
				if (title.contains("_")) {
					String[] titles = title.split("_");
					if (titles.length >= 2) {
						topBar.setTitle(titles[titles.length - 2]);
					} else {
						topBar.setTitle(title);
					}
				} else {
					topBar.setTitle(title);
				}
			}

		}
	}

	private void setListeners() {
		topBar.setLeftIvClickListener(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back and other keys get the default handling; back simply finishes the screen.
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.topBar_LeftIv:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The null check covers a destroy that happens before initViews has assigned webView.
		if (webView != null) {
			webView.removeAllViews();
			webView.clearHistory();
		}
	}

}
