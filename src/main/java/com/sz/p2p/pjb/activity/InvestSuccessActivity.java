/*
 * Shows the purchase result with the formatted amount and offers three ways on: view the related
 * investment list, return to the main screen, or share. The InvestType extra, which defaults to 1,
 * chooses both which list screen opens and which product value the share request carries. Tapping
 * the top bar's right text posts a share request. handleShareResult then reads the share title,
 * content, link and image and decides from two top-level response flags whether to show the share
 * dialog.
 */
package com.sz.p2p.pjb.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.sz.p2p.pjb.MainActivity;
import com.sz.p2p.pjb.PjbApplication;
import com.sz.p2p.pjb.R;
import com.sz.p2p.pjb.base.BaseActivity;
import com.sz.p2p.pjb.config.ApiConfig;
import com.sz.p2p.pjb.custom.TopBarView;
import com.sz.p2p.pjb.net.AuthJsonRequest;
import com.sz.p2p.pjb.utils.CommonUtils;
import com.sz.p2p.pjb.utils.RequestManager;
import com.sz.p2p.pjb.utils.ShareHelper;

import org.json.JSONObject;

public class InvestSuccessActivity extends BaseActivity implements
		View.OnClickListener {

	private TopBarView topBar;

	/**
	 * Filled from the share response in handleShareResult and used to build the share dialog.
	 */
	private String shareTitle = "", shareContent = "", shareImgUrl = "",
			shareLink = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_invest_success);
		initViews();
		initListeners();
	}

	TextView investAmountTv;

	TextView scanRecordsTv;

	TextView viewMoreTv;

	private void initViews() {
		String investAmount = getIntent().getStringExtra("InvestAmount");
		topBar = (TopBarView) findViewById(R.id.topBarView);
		topBar.setTitle("购买结果");
		investAmountTv = (TextView) findViewById(R.id.invest_successTv);
		// The amount comes from the InvestAmount extra and is formatted by CommonUtils before
		// display.
		investAmountTv.setText(CommonUtils.formatInvestAmount(investAmount));
		scanRecordsTv = (TextView) findViewById(R.id.invest_success_ScanInvestRecordsTv);
		viewMoreTv = (TextView) findViewById(R.id.invest_success_ViewMoreTv);
	}

	private void initListeners() {
		topBar.setLeftIvClickListener(this);

		// The right-hand "分享" text is the share trigger handled under topBar_RightTv in onClick.
		topBar.setRightText(this, "分享");
		topBar.setRightTextColor(Color.BLACK);

		scanRecordsTv.setOnClickListener(this);
		viewMoreTv.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		Intent intent = new Intent();
		switch (view.getId()) {
		case R.id.invest_success_ScanInvestRecordsTv:
			// InvestType 1, or a missing extra, opens PpbInvestsActivity; 2 opens
			// TianTianBaoActivity; any other value opens MyInvestsActivity. This screen finishes
			// in all three cases.
			if (getIntent().getIntExtra("InvestType", 1) == 1) {
				intent.setClass(this, PpbInvestsActivity.class);
				startActivity(intent);
			} else if (getIntent().getIntExtra("InvestType", 1) == 2) {
				intent.setClass(this, TianTianBaoActivity.class);
				startActivity(intent);
			} else {
				intent.setClass(this, MyInvestsActivity.class);
				startActivity(intent);
			}
			finish();
			break;
		case R.id.invest_success_ViewMoreTv:
			intent.setClass(this, MainActivity.class);
			// CLEAR_TOP returns to an existing MainActivity in the task by clearing the activities
			// above it; this screen does not call finish here.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			break;
		case R.id.topBar_LeftIv:
			finish();
			break;
		case R.id.topBar_RightTv:
			requestShare();
			break;
		}
	}

	private void requestShare() {
		int product = 0;
		// Maps the investment type to the share product: InvestType 1 gives 0, every other type
		// gives 1.
		if (getIntent().getIntExtra("InvestType", 1) == 1) {
			product = 0;
		} else {
			product = 1;
		}
		JSONObject jsonObject = null;
		StringBuilder params = new StringBuilder();
		// Produces e.g. {"terminal":"0","scene":"0","product":"1"} for an InvestType of 2.
		params.append("{\"terminal\":\"").append("0").append("\",\"scene\":\"")
				.append("0").append("\",\"product\":\"").append(product)
				.append("\"}");
		try {
			jsonObject = new JSONObject(params.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
		AuthJsonRequest request = new AuthJsonRequest(ApiConfig.BASE_URL
				+ "share/v1/getShare/", jsonObject, new ShareSuccessListener(
				this), new ShareErrorListener(this), PjbApplication.userId,
				PjbApplication.userName, PjbApplication.userAvatarUrl, PjbApplication.deviceToken);
		// Queued with this activity as the tag; ShareSuccessListener and ShareErrorListener
		// receive the outcome.
		RequestManager.getInstance(this).addToRequestQueue(request, this);
	}

	protected void handleShareResult(JSONObject response) {
		try {
			// The four share fields are read from the nested "result" object; if it is missing,
			// the first optString throws and the catch shows a data-error toast.
			JSONObject resultObject = response.optJSONObject("result");
			shareTitle = resultObject.optString("title");
			shareContent = resultObject.optString("share_content");
			shareLink = resultObject.optString("text_link");
			shareImgUrl = resultObject.optString("img_url");
			// Unlike the share fields, jump_to and radio_link are read from the top-level
			// response; when absent they become empty strings.
			String jumpTo = response.optString("jump_to");
			String radioLink = response.optString("radio_link");
			// A jump_to of "0", after trimming, always shows the share dialog.
			if ("0".equals(jumpTo.trim())) {
				new ShareHelper.ShareBuilder().setContent(shareContent)
						.setSummary(shareContent).setTitle(shareTitle)
						.setTargetUrl(shareLink).setImageUrl(shareImgUrl)
						.build().showShareDialog(activityRef.get());
			} else {
				// Otherwise the dialog appears only when radio_link is not "0", "1" or "2"; for
				// example jump_to "" with radio_link "" still shows it, while radio_link " 2 "
				// shows nothing.
				if ("0".equals(radioLink.trim()) || "1".equals(radioLink.trim())
						|| "2".equals(radioLink.trim())) {

				} else {
					new ShareHelper.ShareBuilder().setContent(shareContent)
							.setSummary(shareContent).setTitle(shareTitle)
							.setTargetUrl(shareLink).setImageUrl(shareImgUrl)
							.build().showShareDialog(activityRef.get());
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(InvestSuccessActivity.this,
					getString(R.string.prompt_data_error), Toast.LENGTH_SHORT).show();
		}
	}

}
