/*
 * Hosts a WebView built by HybridWebSetup and loads the URL from the intent; the title, share
 * flag, banner id and incoming type also come from extras. It is registered with EventBus from
 * onCreate to onDestroy. A TitleEvent can fill an empty title and set needReload, which makes the
 * next onResume reload the current page. The back key and back arrow step through web history
 * before closing. The share text fetches share data through ShareInfoRequester for a logged-in
 * user and opens registration otherwise.
 */
package com.sz.p2p.pjb.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.sz.p2p.pjb.R;
import com.sz.p2p.pjb.base.BaseActivity;
import com.sz.p2p.pjb.custom.TopBarView;
import com.sz.p2p.pjb.event.TitleEvent;
import com.sz.p2p.pjb.hybrid.setup.HybridWebSetup;
import com.sz.p2p.pjb.login.UserInfoPrefs;
import com.sz.p2p.pjb.account.ShareInfoRequester;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 允许混合编程的WebView
 */
public class WebViewActivity extends BaseActivity implements View.OnClickListener {
	
	private TopBarView topBar;
	private WebView webView; // 内容WebView
	String title = "";
	private String url = "";
	/**
	 * Only 2 adds the share text to the top bar; any other value leaves it off.
	 */
	private int isShare = 1; // 是否分享 1：不分享 2：分享
	private int bannerId = 0;
	private int incomingType = 0;
	private boolean needReload = false;
	/**
	 * Builds the intent with the five extras that onCreate reads back, so the key names must
	 * match.
	 */
	public static void start(Context from, String title, String url, int isShare, int bannerId, int incomingType) {
		Intent intent = new Intent(from, WebViewActivity.class);
		intent.putExtra("Title", title);
		intent.putExtra("Url", url);
		intent.putExtra("IsShare", isShare);
		intent.putExtra("BannerId", bannerId);
		intent.putExtra("IncomingType", incomingType);
		from.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hybrid_view);
		EventBus.getDefault().register(this);

		title = getIntent().getStringExtra("Title");
		url = getIntent().getStringExtra("Url");
		isShare = getIntent().getIntExtra("IsShare", 1);
		bannerId = getIntent().getIntExtra("BannerId", 0);
		incomingType = getIntent().getIntExtra("IncomingType", 0);

		initViews();
		bindListeners();
	}

	@Subscribe
	public void onEvent(TitleEvent titleEvent) {
		String titlenew = titleEvent.getTitle();
		updateTitle(titlenew);
		needReload = titleEvent.getFlag();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads the page currently shown, not the starting url, then clears the flag so the
		// reload happens once per event.
		if (needReload){
			String nowUrl = webView.getUrl();
			webView.loadUrl(nowUrl);
			needReload = false;
		}
	}

	@SuppressLint("SetJavaScriptEnabled") private void initViews() {
		topBar = (TopBarView) findViewById(R.id.topBarView);
		// title is null when no "Title" extra was sent; updateTitle then treats it as empty and
		// accepts titles from events.
		topBar.setTitle(title);
		if(isShare == 2){ // 需要分享
			topBar.setRightText(this,getString(R.string.share));
		}

		LinearLayout rootLl = (LinearLayout) findViewById(R.id.rootLl);

		/**
		 * 初始化webview设置
		 */
		HybridWebSetup setup = new HybridWebSetup((BaseActivity) new WeakReference<>(this).get());
		webView = setup.createWebView();
		webView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		rootLl.addView(webView);

		webView.loadUrl(url);
	}

	private void updateTitle(String titlenew) {
		// Changes the title only when none was passed in. With underscores it takes the
		// second-to-last piece: "a_b_c" shows "b", while "abc_" splits into a single piece and is
		// shown whole.
		if (TextUtils.isEmpty(title) && topBar != null && !TextUtils.isEmpty(titlenew)) {
			if (titlenew.contains("_")) {
				String[] strings = titlenew.split("_");
				if (strings.length >= 2) {
					topBar.setTitle(strings[strings.length - 2]);
				} else {
					topBar.setTitle(titlenew);
				}
			} else {
				topBar.setTitle(titlenew);
			}
		}
	}

	private void bindListeners(){
		topBar.setLeftIvClickListener(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key steps back in web history while there is any; otherwise the default
		// handling applies.
		if(keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()){ // 如果返回键被按下而且webview可以后退
			webView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.topBar_LeftIv:
				if(webView.canGoBack()){
					webView.goBack();
				} else {
					finish();
				}
				break;
			case R.id.topBar_RightTv: // 分享
				if (UserInfoPrefs.getInstance().isLoginStatus(WebViewActivity.this)) {
					// incomingType 1 uses fetchShareInfo. Any other value calls fetchShare with
					// type 2 and the banner id as text; for example, bannerId 7 becomes "7".
					if (incomingType == 1){
						ShareInfoRequester shareInfoRequester = new ShareInfoRequester();
						shareInfoRequester.fetchShareInfo(new WebViewShareListener(this));
					} else {
						ShareInfoRequester shareInfoRequester  = new ShareInfoRequester();
						shareInfoRequester.fetchShare(2, "", bannerId+"", new ShareDataCallback(this));
					}

				} else {
					startActivity(new Intent(WebViewActivity.this, RegistActivity.class));
				}
				break;
		}
	}
}
