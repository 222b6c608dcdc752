/*
 * Shows the game description as a web page. The top bar gets a fixed title and a back icon that
 * finishes the screen, and the WebView loads the description page under the site root.
 */
package com.sz.p2p.pjb.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.sz.p2p.pjb.R;
import com.sz.p2p.pjb.base.BaseActivity;
import com.sz.p2p.pjb.config.ApiConfig;
import com.sz.p2p.pjb.custom.TopBarView;

/**
 * 玩赚宝说明（玩法介绍页）
 */
public class WzbDescriptionActivity extends BaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wzb_description);

		TopBarView topBar = (TopBarView) findViewById(R.id.topBarView);
		topBar.setTitle("玩赚宝说明");
		topBar.setLeftIvClickListener(this);
		WebView webView = (WebView) findViewById(R.id.webView);
		// WEB_URL starts as a root that ApiConfig forces to end with "/", so the relative path
		// joins with a single slash.
		webView.loadUrl(ApiConfig.WEB_URL + "mobile/hbb/hbbDesc.html");
	}

	@Override
	public void onClick(View v) {
		// Only the back icon is handled; clicks from any other view are ignored.
		switch (v.getId()) {
		case R.id.topBar_LeftIv:
			finish();
			break;
		}
	}
}
