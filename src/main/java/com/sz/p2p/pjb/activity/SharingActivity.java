/*
 * Shows an invitation page whose texts come from the server and opens a share dialog when the user
 * confirms. onCreate requests the invitation texts, which handleInvitationInfo writes into the
 * views. The confirm row sends a second request, and handleShareInfo then decides from the
 * response whether to show the ShareHelper dialog. When the server sets isLink to 0, a right-hand
 * top-bar text appears, and tapping it opens linkUrl in WebViewActivity.
 */
package com.sz.p2p.pjb.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sz.p2p.pjb.PjbApplication;
import com.sz.p2p.pjb.R;
import com.sz.p2p.pjb.base.BaseActivity;
import com.sz.p2p.pjb.config.ApiConfig;
import com.sz.p2p.pjb.custom.TopBarView;
import com.sz.p2p.pjb.net.AuthJsonRequest;
import com.sz.p2p.pjb.utils.RequestManager;
import com.sz.p2p.pjb.utils.ShareHelper;

import org.json.JSONObject;

public class SharingActivity extends BaseActivity implements View.OnClickListener {
	private TopBarView topBar;
	private RelativeLayout confirmRl;
	private TextView headTv, picTitleTv, picOneTv, picTwoTv, picFootTv, footTv;
	/**
	 * Stays empty until handleInvitationInfo receives isLink 0; the right top-bar tap passes
	 * whatever value is stored.
	 */
	String linkUrl = "";
	private String title = "", shareContent = "", imgUrl = "", textLink = "";

	/**
	 * Starts the screen without extras, so getIntExtra in requestShareInfo returns its default.
	 */
	public static void start(Context context) {
		Intent intent = new Intent(context, SharingActivity.class);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sharing);
		initViews();
		bindListeners();
		requestInvitationInfo();
	}

	private void initViews() {
		topBar = (TopBarView) findViewById(R.id.topBarView);
		topBar.setTitle("\u6709\u5956\u9080\u8bf7");
		headTv = (TextView) findViewById(R.id.tv_share_head);
		picTitleTv = (TextView) findViewById(R.id.tv_share_pic_title);
		picOneTv = (TextView) findViewById(R.id.tv_share_pic_one);
		picTwoTv = (TextView) findViewById(R.id.tv_share_pic_two);
		picFootTv = (TextView) findViewById(R.id.tv_share_pic_foot);
		footTv = (TextView) findViewById(R.id.tv_share_foot);
		confirmRl = (RelativeLayout) findViewById(R.id.rl_sharing_confirm);
	}

	private void bindListeners() {
		topBar.setLeftIvClickListener(this);
		confirmRl.setOnClickListener(this);
	}

	private void requestInvitationInfo() {
		JSONObject object = null;
		try {
			object = new JSONObject("{}");
		} catch (Exception e) {
		}
		AuthJsonRequest request = new AuthJsonRequest(ApiConfig.BASE_URL + "share/v1/toInvitationSharev", object,
				new SharingResponseListener(this), new SharingErrorListener(this),
				PjbApplication.userId, PjbApplication.userName,
				PjbApplication.userAvatarUrl, PjbApplication.deviceToken);

		RequestManager.getInstance(this).addToRequestQueue(request, SharingActivity.this);
	}

	/**
	 * Uses getString and getInt, so a missing key throws at that field; views set before it keep
	 * their new text, and the rest stay unchanged. Example: with isLink 0 the right text is added
	 * and linkUrl is stored; with isLink 1 neither happens.
	 */
	final void handleInvitationInfo(JSONObject response) {
		try {
			JSONObject object = response.optJSONObject("result");
			headTv.setText(object.getString("head"));
			picTitleTv.setText(object.getString("pic_title"));
			picOneTv.setText(object.getString("pic_center1"));
			picTwoTv.setText(object.getString("pic_center2"));
			picFootTv.setText(object.getString("pic_foot"));
			footTv.setText(object.getString("foot"));
			if (object.getInt("isLink") == 0) {
				topBar.setRightText(this, "\u9080\u8bf7\u8bf4\u660e");
				linkUrl = object.getString("linkurl");
			}

		} catch (Exception e) {

		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.topBar_LeftIv:
			finish();
			break;
		case R.id.rl_sharing_confirm:
			requestShareInfo();
			break;
		// Only reachable once handleInvitationInfo has added the right text.
		case R.id.topBar_RightTv:
			WebViewActivity.start(this, "\u9080\u8bf7\u8bf4\u660e", linkUrl, 0, 0, 0);
			break;
		default:
			break;
		}
	}

	/**
	 * Builds the body by hand with every value quoted as a JSON string:
	 * {"terminal":"0","scene":"3","product":"-1","bannerId":"-1"}. A parse failure leaves object
	 * null, and the request is still sent.
	 */
	private void requestShareInfo() {
		JSONObject object = null;
		if (getIntent().getIntExtra("InvestType", 1) == 1) {

		}
		StringBuilder builder = new StringBuilder();
		int invest_terminal = 0;
		int invest_scene = 3;
		int product_id = -1;
		int hbId = -1;
		builder.append("{\"terminal\":\"");
		builder.append(invest_terminal);
		builder.append("\",\"scene\":\"");
		builder.append(invest_scene);
		builder.append("\",\"product\":\"");
		builder.append(product_id);
		builder.append("\",\"bannerId\":\"");
		builder.append(hbId);
		builder.append("\"}");
		try {
			object = new JSONObject(builder.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
		AuthJsonRequest request = new AuthJsonRequest(ApiConfig.BASE_URL + "share/v1.1/getShare/", object,
				new SharingResponseHandler(this), new SharingErrorHandler(this),
				PjbApplication.userId, PjbApplication.userName,
				PjbApplication.userAvatarUrl, PjbApplication.deviceToken);
		RequestManager.getInstance(this).addToRequestQueue(request, SharingActivity.this);
	}

	/**
	 * The share fields come from the result object, but jump_to and radio_link come from the top
	 * level of response. A jump_to of "0" (after trim) shows the dialog. Otherwise a radio_link of
	 * "0", "1" or "2" shows nothing, and any other value, including an empty one, shows the
	 * dialog. Example: jump_to "1" with radio_link "" shows it.
	 */
	protected void handleShareInfo(JSONObject response) {
		try {
			JSONObject object = response.optJSONObject("result");
			title = object.optString("title");
			shareContent = object.optString("share_content");
			textLink = object.optString("text_link");
			imgUrl = object.optString("img_url");
			String jumpTo = response.optString("jump_to");
			String radio = response.optString("radio_link");

			if ("0".equals(jumpTo.trim())) {
				ShareHelper helper = new ShareHelper.ShareBuilder()
						.setContent(shareContent).setSummary(shareContent)
						.setTitle(title).setTargetUrl(textLink)
						.setImageUrl(imgUrl).build();
				helper.showShareDialog(activityRef.get());
			} else {
				String reInt = radio.trim();
				if ("0".equals(reInt) || "1".equals(reInt) || "2".equals(reInt)) {

				} else {
					ShareHelper helper = new ShareHelper.ShareBuilder()
							.setContent(shareContent).setSummary(shareContent)
							.setTitle(title).setTargetUrl(textLink)
							.setImageUrl(imgUrl).build();
					helper.showShareDialog(activityRef.get());
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(this, getString(R.string.prompt_data_error), Toast.LENGTH_SHORT).show();
		}
	}
}
