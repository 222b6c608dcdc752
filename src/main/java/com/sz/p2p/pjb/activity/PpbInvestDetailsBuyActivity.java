/*
 * Shows one fixed-income product's details and takes a purchase amount before handing off to
 * YhqBuyActivity. onResume reloads the detail for the index passed to start and clears the amount
 * field. showDetail fills the views and stores annualRate, deadlineDays and remainAmount, which
 * checkAmount and the confirm click then read. Depending on borrowStatus and remainTime it shows a
 * refresh row, a PollingHelper countdown, the buy area or a sold-out image. A receiver registered
 * in initEvents and unregistered in onDestroy reloads the detail on an ACTION_INVEST_DETAILS
 * broadcast carrying CMD_TYPE ACTION_REFRESH.
 */
package com.sz.p2p.pjb.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sz.p2p.pjb.PjbApplication;
import com.sz.p2p.pjb.R;
import com.sz.p2p.pjb.activity.yhq.YhqBuyActivity;
import com.sz.p2p.pjb.base.BaseActivity;
import com.sz.p2p.pjb.custom.ResizeLayout;
import com.sz.p2p.pjb.custom.TopBarView;
import com.sz.p2p.pjb.config.ApiConfig;
import com.sz.p2p.pjb.net.AuthJsonRequest;
import com.sz.p2p.pjb.utils.CommonUtils;
import com.sz.p2p.pjb.utils.PollingHelper;
import com.sz.p2p.pjb.utils.ViewUtils;

import java.text.DecimalFormat;

import org.json.JSONObject;

public class PpbInvestDetailsBuyActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * The receiver compares the incoming action with this string, ignoring case.
	 */
	public static final String ACTION_INVEST_DETAILS = "com.sp2p.invest.PpbInvestDetailsBuyActivity";
	/**
	 * CMD_TYPE value that makes the receiver reload the detail; any other value is ignored.
	 */
	public static final int ACTION_REFRESH = 1;
	
	// 输入法管理器
	private InputMethodManager inputMethodManager;
	// 金额数据格式化
	private DecimalFormat decimalFormat;
	
	private View scrollView;
	private InvestDetailsReceiver receiver;
	PollingHelper countDownHelper;
	
	private TopBarView topBar;

	private TextView titleDescTv;
	private TextView yearProfitTv;
	private TextView payBackTimeTv;
	private RelativeLayout moreInfoLayout;

	
	private LinearLayout userInfoLayout;
	private TextView usableSumTv;
	LinearLayout profitsGetLayout;
	TextView promptProfitTv;
	private EditText buyAmountEt;
	private TextView confirmTv;
	LinearLayout disableInvestLayout;
	LinearLayout enableInvestLayout;
	private LinearLayout refreshInvestLayout;
	private TextView refreshTv;
	TextView remainTimeTv;
	
	private LinearLayout notSaleOverLayout;
	private ImageView saleOverIv;
	
	private TextView borrowBankTv;
	
	private TextView deadlineTv;
	
	private TextView remainCirculationTv;

	private int investIndex = 0;
	private String title = "";

	ScrollHandler handler = new ScrollHandler();
	private static final int MSG_SCROLL_TOP = 0x01;
	private static final int MSG_SCROLL_DOWN = 0x02;
	/**
	 * MSG_SCROLL_RESET has the same value, 0x01, as MSG_SCROLL_TOP, so a message with either value
	 * is handled by the same case in ScrollHandler.
	 */
	private static final int MSG_SCROLL_RESET = 0x01;

	boolean isDataLoaded = false;

	/**
	 * These three fields are filled by showDetail from the latest response. annualRate is
	 * forwarded to YhqBuyActivity, and remainAmount caps the purchase in checkAmount. They keep
	 * their previous values if parsing fails before they are assigned.
	 */
	float annualRate = 0.0f;
	float deadlineDays = 0.0f;
	float remainAmount = 0.0f;
	
	private String borrowDetailUrl = "";

	/**
	 * Set only when userMap has a non-empty usableSum. optInt keeps only the whole part, so
	 * "1234.56" becomes 1234.
	 */
	private float usableSum = 0.0f;
	
	/**
	 * Packs the product index and title into the "Index" and "Title" extras that onCreate reads
	 * back.
	 */
	public static void start(Context context, int index, String title) {
		Intent intent = new Intent(context, PpbInvestDetailsBuyActivity.class);
		intent.putExtra("Index", index);
		intent.putExtra("Title", title);
		context.startActivity(intent);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView; Android throws if they are
		// requested after content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_ppb_invest_buy);

		inputMethodManager = (InputMethodManager) getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		// The pattern "0.00" gives exactly two decimals, so 8.5 becomes "8.50".
		decimalFormat = new DecimalFormat("0.00");
		
		// A missing Index extra falls back to 0.
		investIndex = getIntent().getIntExtra("Index", 0);
		title = getIntent().getStringExtra("Title");
		initViews();
		initEvents();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloading on every resume keeps the status and remaining amount current after returning
		// from another screen, and it also empties any amount the user had typed.
		loadDetail(investIndex);
	}
	
	@SuppressWarnings("unused")
	private void initResizeListener() {
		ResizeLayout layout = (ResizeLayout) findViewById(R.id.root_layout);
		layout.setOnResizeListener(new InvestDetailsResizeListener(this));
	}
	
	private void initViews() {
		topBar = (TopBarView) findViewById(R.id.topBarView);
		topBar.setTitle("产品购买");
		
		titleDescTv = (TextView) findViewById(R.id.invest_details_titleDescTv);
		yearProfitTv = (TextView) findViewById(R.id.invest_details_yearProfitTv);
		deadlineTv = (TextView) findViewById(R.id.invest_details_deadlineTv);
		payBackTimeTv = (TextView) findViewById(R.id.payBackTimeTv);
		remainCirculationTv = (TextView) findViewById(R.id.invest_details_remainCirculationNumberTv);
		usableSumTv = (TextView) findViewById(R.id.invest_details_usableSumTv);
		buyAmountEt = (EditText) findViewById(R.id.invest_details_buyAmountEt);
		confirmTv = (TextView) findViewById(R.id.invest_details_confirmTv);
		borrowBankTv = (TextView) findViewById(R.id.invest_details_borrow_bankTv);
		moreInfoLayout = (RelativeLayout) findViewById(R.id.moreInfoRL);
		promptProfitTv = (TextView) findViewById(R.id.invest_details_promptProfitTv);

		userInfoLayout = (LinearLayout) findViewById(R.id.invest_details_userInfoLl);
		
		profitsGetLayout = (LinearLayout) findViewById(R.id.profitsGetLl);
		
		disableInvestLayout = (LinearLayout) findViewById(R.id.disableInvestLl);
		enableInvestLayout = (LinearLayout) findViewById(R.id.enableInvestLl);
		refreshInvestLayout = (LinearLayout) findViewById(R.id.refreshInvestLl);
		refreshTv = (TextView) findViewById(R.id.refreshTv);
		remainTimeTv = (TextView) findViewById(R.id.remainTimeTv);
		
		notSaleOverLayout = (LinearLayout) findViewById(R.id.notSaleOverLl);
		saleOverIv = (ImageView) findViewById(R.id.saleOverIv);
	}
	
	private void initEvents() {
		topBar.setLeftIvClickListener(this);
		
		refreshTv.setOnClickListener(this);
		moreInfoLayout.setOnClickListener(this);
		confirmTv.setOnClickListener(this);
		buyAmountEt.addTextChangedListener(new InvestDetailsAmountWatcher(this));
		
		receiver = new InvestDetailsReceiver();
		IntentFilter filter = new IntentFilter(ACTION_INVEST_DETAILS);
		// Registered here and unregistered in onDestroy; these two calls must stay paired.
		registerReceiver(receiver, filter);
	}
	
	public void loadDetail(int id) {
		// Clearing the field first means an old amount can't be confirmed against the newly loaded
		// remaining amount.
		buyAmountEt.setText("");
		JSONObject jsonObject = null;
		try {
			StringBuilder params = new StringBuilder();
			// The id is sent as a JSON string; for example, 3 becomes {"id":"3"}.
			params.append("{\"id\":\"").append(id).append("\"}");
			jsonObject = new JSONObject(params.toString());
		} catch (Exception e) {
		}
		
		AuthJsonRequest jsonRequest = new AuthJsonRequest(ApiConfig.BASE_URL + "fixIncome/v1.2/financeDetail", 
				jsonObject, new InvestDetailsResponseListener(this), new InvestDetailsErrorListener(this), PjbApplication.userId,
				PjbApplication.userName, PjbApplication.userAvatarUrl, PjbApplication.deviceToken);
		// The request is handed to loadingDialog.show together with the loading prompt, rather
		// than queued directly here.
		loadingDialog.show(getSupportFragmentManager(), jsonRequest, getClass().getName(), getString(R.string.prompt_loading));
	}
	
	void showDetail(JSONObject jsonObject) {
		try {
			// A missing object or a non-numeric field throws inside this try and ends in the
			// data-error toast. Views updated before the failing step keep their new values.
			JSONObject resultObject = jsonObject.optJSONObject("result");
			borrowDetailUrl = resultObject.optString("borrowDetailURL", "");
			JSONObject detailMap = resultObject.optJSONObject("borrowDetailMap");
			titleDescTv.setText(detailMap.optString("borrowTitle"));
			
			//年化利率
			yearProfitTv.setText(decimalFormat.format(Double.parseDouble(detailMap.optString("annualRate"))) + "%");
			
			//投资期限
			deadlineTv.setText(detailMap.optString("deadline") + "天");
			
			//还款时间
			payBackTimeTv.setText(detailMap.optString("repayDate", ""));
			
			borrowBankTv.setText(detailMap.optString("borrow_bank"));
			
			// remainCirculationNumber is displayed here and also parsed below into remainAmount,
			// the cap that checkAmount uses.
			remainCirculationTv.setText(CommonUtils.formatWithCommas(detailMap.optString("remainCirculationNumber")) + "元");
			
			// When remainTime is absent it defaults to 0, which selects the refresh row rather
			// than a countdown for statuses 1 and 8.
			int remainTime = detailMap.optInt("remainTime", 0);
			
			remainAmount = Float.parseFloat(detailMap.optString("remainCirculationNumber"));
			
			int borrowStatus = detailMap.optInt("borrowStatus");
			// For statuses 1 and 8 the enabled row is hidden, and either the refresh row (no time
			// left) or the disabled row with a countdown is shown. Status 2 shows the buy area and
			// enables confirm. Any other status shows the sold-out image.
			if (borrowStatus == 1 || borrowStatus == 8) {
				if (remainTime == 0) {//显示刷新
					enableInvestLayout.setVisibility(View.GONE);
					disableInvestLayout.setVisibility(View.GONE);
					refreshInvestLayout.setVisibility(View.VISIBLE);
				} else {//显示倒计时
					enableInvestLayout.setVisibility(View.GONE);
					disableInvestLayout.setVisibility(View.VISIBLE);
					refreshInvestLayout.setVisibility(View.GONE);
					// A new helper is created on each load and given the ScrollHandler as its
					// Handler; countdown callbacks go to InvestDetailsCountdownListener.
					countDownHelper = new PollingHelper(handler, new InvestDetailsCountdownListener(this));
					countDownHelper.stopPolling();
					countDownHelper.startPolling(remainTime);
				}
			} else if (borrowStatus == 2) {
				notSaleOverLayout.setVisibility(View.VISIBLE);
				saleOverIv.setVisibility(View.GONE);
				confirmTv.setEnabled(true);
			} else {
				notSaleOverLayout.setVisibility(View.GONE);
				saleOverIv.setVisibility(View.VISIBLE);
			}
			
			// Parsed after the status views are set, so a failure above leaves the previous rate
			// and term in place.
			annualRate = Float.parseFloat(detailMap.optString("annualRate"));
			deadlineDays = Float.parseFloat(detailMap.optString("deadline"));
			
			JSONObject userMap = resultObject.optJSONObject("userMap");
			if (userMap != null) {
				userInfoLayout.setVisibility(View.VISIBLE);
				String usableSumString = userMap.optString("usableSum", "");
				// An empty or absent usableSum shows "0元" and leaves usableSum at its previous
				// value.
				if ("".equals(usableSumString)) {
					usableSumTv.setText("0元");
				} else {
					// The value is first formatted to two decimals, so "12345.6" becomes
					// "12345.60" before formatWithCommas is applied.
					usableSumTv.setText(CommonUtils.formatWithCommas(decimalFormat.format(Double.parseDouble(usableSumString))) + "元");
					usableSum = userMap.optInt("usableSum");
				}
			} else {
				// Without userMap, the balance row is hidden.
				userInfoLayout.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			Toast.makeText(this, getString(R.string.prompt_data_error), Toast.LENGTH_SHORT).show();
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (countDownHelper != null) {
			// Stops the current countdown so it doesn't keep ticking after the activity is gone.
			countDownHelper.stopPolling();
		}
		unregisterReceiver(receiver);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.topBar_LeftIv:
			finish();
			break;
		case R.id.refreshTv:
			loadDetail(investIndex);
			break;
		case R.id.invest_details_confirmTv:
			// An empty userId is treated as not signed in: startupMode is set to 2 and
			// RegistActivity is opened.
			if (TextUtils.isEmpty(PjbApplication.userId)) {// 未登录
				PjbApplication.startupMode = 2;
				startActivity(new Intent(this, RegistActivity.class));
			} else {
				// Trims spaces at both ends and removes commas, so " 1,000 " becomes "1000". This
				// value is both validated and forwarded as the buyAmount extra.
				String buy = buyAmountEt.getText().toString().trim().replaceAll(",", "");

				if (checkAmount(buy)) {
					Intent intent = new Intent(getApplication(), YhqBuyActivity.class);
					intent.putExtra("buyAmount", buy);
					// YhqBuyActivity receives the amount as a String, the product index as an int
					// and the rate as a float.
					intent.putExtra("invest_index", investIndex);
					intent.putExtra("annualRate", annualRate);
					startActivity(intent);
				}
			}
			break;
		case R.id.moreInfoRL:
			// Opens borrowDetailUrl from the last response; the URL stays empty until a detail has
			// loaded.
			WebViewActivity.start(this, "更多详情", borrowDetailUrl, 1, 0, 0);
			break;
		}
	}

	/**
	 * Checks the amount against remainAmount from the last showDetail. With remainAmount 5000:
	 * "6000" exceeds it by more than 0.001, so a toast is shown and the field is reset to 5000.
	 * "0" or a negative value shows the second prompt. "2500" passes. Float.parseFloat throws on
	 * text that is not a number.
	 */
	private boolean checkAmount(String buy) {
		boolean result = false;

		if (TextUtils.isEmpty(buy)) {
			Toast.makeText(this, getString(R.string.prompt_investdetail_input_amount), Toast.LENGTH_SHORT).show();
		} else {
			float buyf = Float.parseFloat(buy);
			if ((buyf - remainAmount) > 0.001) {
				Toast.makeText(this, "购买金额大于剩余金额", Toast.LENGTH_SHORT).show();
				// The cap is truncated to an int before formatting, so 5000.75 becomes "5000".
				buyAmountEt.setText(CommonUtils.formatWithCommas("" + (int)remainAmount));
				String text = buyAmountEt.getText().toString().trim();
				if (!TextUtils.isEmpty(text)) {
					// Moves the cursor to the end of the rewritten amount.
					buyAmountEt.setSelection(text.length());
				}
			} else if (buyf <= 0) {
				Toast.makeText(this, getString(R.string.prompt_investdetail_input_amount2), Toast.LENGTH_SHORT).show();
			} else {
				result = true;
			}
		}
		return result;
	}
	
	// 接收刷新广播并重新加载详情
	class InvestDetailsReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Only CMD_TYPE ACTION_REFRESH triggers a reload. An Intent without the extra reads 0
			// and is ignored.
			if (ACTION_INVEST_DETAILS.equalsIgnoreCase(intent.getAction())) {
				int cmdType = intent.getIntExtra("CMD_TYPE", 0);
				switch (cmdType) {
				case ACTION_REFRESH:
					loadDetail(investIndex);
					break;
				}
			}
		}
	}
	
	// 滚动处理器
	class ScrollHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			// An arg1 of 1 scrolls to the top; any other value scrolls down to 260dp converted to
			// pixels.
			switch (msg.what) {
			case MSG_SCROLL_TOP:
				if (msg.arg1 == 1) {
					scrollView.scrollTo(0,0);
				} else {
					scrollView.scrollTo(0, ViewUtils.dpToPx(PpbInvestDetailsBuyActivity.this, 260.0F));
				}
				break;
			}
			super.handleMessage(msg);
		}
	}
	
}
