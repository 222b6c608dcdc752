/*
 * Fetches an agreement to show in a WebView. onCreate picks the endpoint from the ProtocolTag
 * extra, builds a JSON body of borrowId, investId and typeId, and hands the request to
 * loadingDialog along with a loading prompt. The WebView has JavaScript and zoom enabled and uses
 * ProtocolShowWebViewClient. The response and error listeners receive this activity.
 */
package com.sz.p2p.pjb.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Toast;

import com.sz.p2p.pjb.PjbApplication;
import com.sz.p2p.pjb.R;
import com.sz.p2p.pjb.base.BaseActivity;
import com.sz.p2p.pjb.custom.TopBarView;
import com.sz.p2p.pjb.config.ApiConfig;
import com.sz.p2p.pjb.net.AuthJsonRequest;

import org.json.JSONObject;

public class ProtocolShowActivity extends BaseActivity implements View.OnClickListener {

	private TopBarView topBar;
	WebView webView;
	
	private String borrowId = "";
	private String investId = "";
	private String typeId = "";

	/**
	 * Default endpoint; it is replaced when ProtocolTag is 2.
	 */
	private String protocolUrl = ApiConfig.BASE_URL + "fixIncome/v1/agreement";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_protocol_show);
		
		initWebView();
		// initTopBar uses the topBar that initWebView looks up, so this order must hold.
		initTopBar();

		// A ProtocolTag of 2 leaves all three ids as empty strings. Any other value, including 0
		// for a missing extra, reads the ids from the Intent.
		if (getIntent().getIntExtra("ProtocolTag", 0) == 2) {
			protocolUrl = ApiConfig.BASE_URL + "fixIncome/v1/openFundAgreement";
		} else {
			borrowId = getIntent().getStringExtra("borrowId");
			investId = getIntent().getStringExtra("investId");
			typeId = getIntent().getStringExtra("typeId");
		}
		requestProtocol();
	}
	
	private void requestProtocol() {
		try {
			StringBuilder params = new StringBuilder();
			// A missing id extra is null, and StringBuilder appends null as the text "null", so
			// the server then receives "null" rather than an empty string.
			params.append("{\"borrowId\":\"").append(borrowId)
					.append("\",\"investId\":\"").append(investId)
					.append("\",\"typeId\":\"").append(typeId).append("\"}");
			JSONObject jsonObject = new JSONObject(params.toString());

			AuthJsonRequest jsonRequest = new AuthJsonRequest(protocolUrl, 
					jsonObject, new ProtocolShowResponseListener(this), new ProtocolShowErrorListener(this), PjbApplication.userId,
					PjbApplication.userName, PjbApplication.userAvatarUrl, PjbApplication.deviceToken);
			loadingDialog.show(getSupportFragmentManager(), jsonRequest, getClass().getName(), getString(R.string.prompt_loading));
		} catch (Exception e) {
			// A failure while building the JSON or the request only shows a short toast ("request
			// failed"), and no request is sent.
			Toast.makeText(this, "请求失败", Toast.LENGTH_SHORT).show();
		}
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void initWebView() {
		topBar = (TopBarView) findViewById(R.id.topBarView);
		topBar.setTitle("");

		webView = (WebView) findViewById(R.id.webView);
		WebSettings settings = webView.getSettings();
		settings.setTextSize(WebSettings.TextSize.SMALLER);
		settings.setJavaScriptEnabled(true);
		settings.setSupportZoom(true);
		
		ProtocolShowWebViewClient webViewClient = new ProtocolShowWebViewClient(this);
		webView.setWebViewClient(webViewClient);
	}
	
	private void initTopBar() {
		topBar.setLeftIvClickListener(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.topBar_LeftIv:
				finish();
				break;
		}
	}

}
