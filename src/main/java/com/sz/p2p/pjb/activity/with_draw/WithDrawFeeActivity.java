/*
 * Shows a withdrawal fee screen. The fee passed to start is printed in yuan, a WebView loads the
 * rule page, and a details row opens and closes that page. Because start uses
 * startActivityForResult, the confirm button can report back with RESULT_OK and an int extra of 1.
 * The back icon only finishes and sets no result.
 */
package com.sz.p2p.pjb.activity.with_draw;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sz.p2p.pjb.R;
import com.sz.p2p.pjb.base.BaseActivity;
import com.sz.p2p.pjb.custom.TopBarView;

public class WithDrawFeeActivity extends BaseActivity implements View.OnClickListener{

	private TopBarView topBarView;
	private LinearLayout detailsLayout;
	private ImageView feeImage;
	private WebView webView;
	private RelativeLayout confirmLayout;
	private String poundage;
	private String ruleUrl;
	private TextView moneyText;


	/**
	 * poundage is a boxed Double, so Java overload rules store it through the Serializable
	 * overload of putExtra.
	 */
	public static void start(Activity context,Double poundage,String ruleUrl){
		Intent starter = new Intent(context, WithDrawFeeActivity.class);
		starter.putExtra("poundage", poundage);
		starter.putExtra("ruleUrl", ruleUrl);
		context.startActivityForResult(starter, 0);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_with_draw_fee);
		initViews();
		bindListeners();
	}
	
	private void initViews() {
		
		// String.valueOf prints the double in Java's decimal form, so 2 becomes "2.0" and
		// moneyText shows "2.0 元". A missing extra shows 0.0.
		poundage = String.valueOf(getIntent().getDoubleExtra("poundage", 0));
		ruleUrl = getIntent().getStringExtra("ruleUrl");
		topBarView = (TopBarView) findViewById(R.id.topBarView);
		topBarView.setTitle("手续费提醒");
		detailsLayout = (LinearLayout) findViewById(R.id.tv_withdraw_fee_details);
		feeImage = (ImageView) findViewById(R.id.img_withdraw_fee);
		webView = (WebView) findViewById(R.id.webView);
		confirmLayout = (RelativeLayout) findViewById(R.id.rl_withdraw_fee_confirm);
		moneyText = (TextView) findViewById(R.id.tv_money);
		moneyText.setText(poundage + " 元");
		
		feeImage.setSelected(false);
		
		webView = (WebView) findViewById(R.id.webView);
		// These settings let the rule page run JavaScript, zoom, and fit its width to the screen.
		// LOAD_NO_CACHE makes it load from the network instead of the cache.
		webView.getSettings().setTextSize(WebSettings.TextSize.SMALLER);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setSupportZoom(true);
		webView.getSettings().setBuiltInZoomControls(true);
		webView.getSettings().setDisplayZoomControls(true);
		//缩放至屏幕的大小
		webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setLoadWithOverviewMode(true);
		
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		
		// The client keeps link navigation inside this WebView.
		webView.setWebViewClient(new WithDrawWebViewClient(this));
		webView.loadUrl(ruleUrl);
		
	}

	private void bindListeners() {
		topBarView.setLeftIvClickListener(this);
		detailsLayout.setOnClickListener(this);
		confirmLayout.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.topBar_LeftIv:
			finish();
			break;
		case R.id.tv_withdraw_fee_details:
			
			// The WebView's visibility is the only toggle state. When it is hidden, a tap shows it
			// with the open icon; when it is visible, a tap hides it with the close icon.
			if(webView.getVisibility() == View.GONE){
				feeImage.setImageResource(R.drawable.btn_withdraw_fee_open);
				webView.setVisibility(View.VISIBLE);
			}else{
				feeImage.setImageResource(R.drawable.btn_withdraw_fee_close);
				webView.setVisibility(View.GONE);
			}
			break;
		case R.id.rl_withdraw_fee_confirm:
			// The caller gets RESULT_OK with the int extra set to 1 before the screen closes.
			Intent intent = new Intent();
			intent.putExtra("confrim", 1);
			setResult(RESULT_OK, intent);
			finish();
			finish();
			break;
		default:
			break;
		}
	}


}
