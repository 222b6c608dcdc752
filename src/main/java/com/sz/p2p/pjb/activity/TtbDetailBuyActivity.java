/*
 * Shows the fund's purchase page and submits a buy. On each resume, loadDetail posts an empty JSON
 * body to openFundInvestDetail. showDetail then fills the page from the maps under "result" and
 * stores fundId, usableSum, validInvestAmount, canBuyAmount and currentEar, which isValidAmount
 * later checks an entered amount against. A confirm tap sends users without a userId to
 * registration; otherwise it strips commas, runs isValidAmount, hides the keyboard and hands the
 * amount and fundId to InvestRequestHelper.investTtb. A RefreshReceiver, registered in
 * bindListeners and unregistered in onDestroy, reloads the detail when a broadcast asks for it.
 */
package com.sz.p2p.pjb.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sz.p2p.pjb.PjbApplication;
import com.sz.p2p.pjb.R;
import com.sz.p2p.pjb.base.BaseActivity;
import com.sz.p2p.pjb.config.ApiConfig;
import com.sz.p2p.pjb.custom.ContentDialog;
import com.sz.p2p.pjb.custom.TopBarView;
import com.sz.p2p.pjb.net.AuthJsonRequest;
import com.sz.p2p.pjb.account.InvestRequestHelper;
import com.sz.p2p.pjb.utils.CommonUtils;
import com.sz.p2p.pjb.utils.DialogManager;

import java.text.DecimalFormat;

import org.json.JSONObject;

/**
 * 天天宝首页-天天宝详情-买入
 */
public class TtbDetailBuyActivity extends BaseActivity implements View.OnClickListener {

	private RefreshReceiver refreshReceiver;
	/**
	 * Action that RefreshReceiver listens for. bindListeners builds its filter from the same
	 * literal text, so the two must stay equal.
	 */
	public static final String REFRESH_ACTION = "com.sp2p.pjb.activity.TtbDetailBuyActivity";
	/**
	 * CMD_TYPE value that makes RefreshReceiver reload; any other value, CMD_OTHER included, is
	 * ignored.
	 */
	public static final int CMD_REFRESH = 1; // 刷新
	public static final int CMD_OTHER = 2;
	private TopBarView topBar;

	LinearLayout profitsGetLayout;
	TextView promptProfitText;
	EditText buyAmountEdit; // 金额编辑框
	private TextView leftAmountText;
	private TextView usableSumText;
	private TextView yearProfitText;
	private LinearLayout userInfoLayout;
	private TextView confirmText; // 确认买入
	private TextView protocolText; // 协议
	private ImageView saleOverImage;
	private LinearLayout notSaleOverLayout;
	private LinearLayout investRecordsLayout;
	private TextView investedAmountText; // 已买入金额
	private TextView yesterdayProfitText; // 昨日收益
	private TextView allProfitText; // 累计收益
	private TextView borrowBankText; // 托管银行
	private TextView minestAmountText; // 起购金额
	private TextView minestProfitText;
	private TextView investDetailYearProfitText; // 年化收益

	/**
	 * Starts as the "Id" extra and is replaced by the "id" of each loaded detail, so a purchase
	 * uses the most recently loaded fund.
	 */
	private int fundId = 0;

	/**
	 * Available balance from userMap. isValidAmount compares it with the entered amount to decide
	 * whether to offer a recharge.
	 */
	private double usableSum;
	/**
	 * Amount already invested. isValidAmount adds it to the new amount when enforcing the 100
	 * minimum.
	 */
	private double validInvestAmount = 0.00;
	/**
	 * Opens this screen for a fund, passing its id as the "Id" extra that onCreate reads.
	 */
	public static void start(Context context, int fundId){
		Intent intent = new Intent();
		intent.setClass(context, TtbDetailBuyActivity.class);
		intent.putExtra("Id",fundId);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ttb_invest_buy);
		fundId = getIntent().getIntExtra("Id", 0);
		initViews();
		bindListeners();
	}

	@Override
	public void onResume(){
		super.onResume();

		// Reloads on every resume, so the remaining quota and balance are refreshed whenever the
		// user comes back to this screen.
		loadDetail(activityRef.get());
	}

	@Override
	protected void onDestroy(){
		super.onDestroy();
		// Pairs with the registerReceiver call in bindListeners, which runs once per onCreate.
		unregisterReceiver(refreshReceiver);
	}

	private void initViews(){

		topBar = (TopBarView) findViewById(R.id.topBarView);
		topBar.setTitle(getString(R.string.top_ttb));

		yearProfitText = (TextView) findViewById(R.id.yearProfitTv);
		leftAmountText = (TextView) findViewById(R.id.leftAmountTv);
		userInfoLayout = (LinearLayout) findViewById(R.id.userInfoLl);
		usableSumText = (TextView) findViewById(R.id.usableSumTv);
		buyAmountEdit = (EditText) findViewById(R.id.buyAmountEt);
		confirmText = (TextView) findViewById(R.id.confirmTv);
		profitsGetLayout = (LinearLayout) findViewById(R.id.profitsGetLl);
		profitsGetLayout.setVisibility(View.GONE); // 先隐藏
		promptProfitText = (TextView) findViewById(R.id.promptProfitTv);

		saleOverImage = (ImageView) findViewById(R.id.saleOverIv);
		notSaleOverLayout = (LinearLayout) findViewById(R.id.notSaleOverLl);
		protocolText = (TextView) findViewById(R.id.ttbProtocolTv);

		investRecordsLayout = (LinearLayout) findViewById(R.id.invest_recordsLl);

		investedAmountText = (TextView) findViewById(R.id.investedAmountTv);
		yesterdayProfitText = (TextView) findViewById(R.id.yesterdayProfitTv);
		allProfitText = (TextView) findViewById(R.id.allProfitTv);
		borrowBankText = (TextView) findViewById(R.id.borrow_bankTv);
		minestAmountText = (TextView) findViewById(R.id.minestAmountTv);
		minestProfitText = (TextView) findViewById(R.id.minestProfitAmountTv);
		investDetailYearProfitText = (TextView) findViewById(R.id.invest_details_yearProfitTv);
	}

	public void loadDetail(BaseActivity activity){
		try {

			StringBuilder sb = new StringBuilder();
			sb.append("{}");

			JSONObject jsonObject = new JSONObject(sb.toString());

			// Same empty-body request pattern as the holdings screen; both listeners receive this
			// activity and the activity passed in.
			AuthJsonRequest request = new AuthJsonRequest(ApiConfig.BASE_URL + "fixIncome/v1/openFundInvestDetail", jsonObject, new TtbDetailBuyResponseListener(this, activity),
					new TtbDetailBuyErrorListener(this, activity), PjbApplication.userId, PjbApplication.userName, PjbApplication.userAvatarUrl, PjbApplication.deviceToken);

			loadingDialog.executeRequest(getSupportFragmentManager(), request, getClass().getName(), getString(R.string.prompt_loading));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reads three maps from "result". openFundDetailMap is used without a null check. userMap is
	 * present for a logged-in user. openFundUserSnapshotMap may be absent, and then the invested
	 * and earned amounts count as 0.
	 */
	void showDetail(JSONObject response) throws Exception{
		// 基本信息
		JSONObject openFundDetailMap = response.optJSONObject("result").optJSONObject("openFundDetailMap");
		JSONObject userMap = response.optJSONObject("result").optJSONObject("userMap");
		JSONObject openFundUserSnapshotMap = response.optJSONObject("result").optJSONObject("openFundUserSnapshotMap");
		if(userMap != null) { // 已登录情况下
			usableSum = 0.0;
			userInfoLayout.setVisibility(View.VISIBLE);
			usableSumText.setText(CommonUtils.formatWithCommas(userMap.optString("usableSum")) + "元");
			usableSum = userMap.optDouble("usableSum", 0.00);
			// The record panel appears when either amount is above zero; for example, 0 invested
			// and 0.5 earned still shows it. When both are zero its visibility is left as it was.
			Double investAmount = openFundUserSnapshotMap != null ? Double.parseDouble(openFundUserSnapshotMap.optString("validInvestAmount", "0")) : 0.0;
			Double profitAmount = openFundUserSnapshotMap != null ? Double.parseDouble(openFundUserSnapshotMap.optString("totalInterestAmount", "0")) : 0.0;

			// 投资记录
			if (openFundUserSnapshotMap != null && (investAmount > 0 || profitAmount > 0)) {
				investRecordsLayout.setVisibility(View.VISIBLE);
				investedAmountText.setText(CommonUtils.formatWithCommas(openFundUserSnapshotMap.optString("validInvestAmount", "")) + "元");

				DecimalFormat df = new DecimalFormat("0.00");
				DecimalFormat precisedf = new DecimalFormat("0.0000");
				// Yesterday's profit uses four decimals and the total uses two. A missing key
				// yields "", Double.valueOf then throws, and the method ends through its throws
				// clause.
				yesterdayProfitText.setText(CommonUtils.formatWithCommas(precisedf.format(Double.valueOf(openFundUserSnapshotMap.optString("newInterestAmount", ""))) )+ "元");
				allProfitText.setText(CommonUtils.formatWithCommas(df.format(Double.valueOf(openFundUserSnapshotMap.optString("totalInterestAmount", ""))) )+ "元");
			}

		} else { // 未登录情况
			userInfoLayout.setVisibility(View.GONE);
			investRecordsLayout.setVisibility(View.GONE);
		}

		// 托管银行
		borrowBankText.setText(openFundDetailMap.optString("borrow_bank", ""));
		// optInt drops any fraction, so a quota of 1234.9 shows as 1234, and canBuyAmount below
		// gets the same truncated value.
		String canBuyInvestAmount = "" + openFundDetailMap.optInt("canBuyInvestAmount", 0);
		canBuyInvestAmount = CommonUtils.formatWithCommas(canBuyInvestAmount);
		leftAmountText.setText( canBuyInvestAmount + "元"); // 剩余可买入金额
		minestProfitText.setText(openFundDetailMap.optInt("min_effective_amount", 100) + "元"); // 起投金额

		if (openFundUserSnapshotMap != null) {
			// Without a snapshot, validInvestAmount keeps its earlier value, which is 0 on the
			// first load.
			validInvestAmount = Double.parseDouble(openFundUserSnapshotMap.optString("validInvestAmount", "0"));
		}

		canBuyAmount = openFundDetailMap.optInt("canBuyInvestAmount", 0);
		currentEar = openFundDetailMap.optDouble("current_ear", 0.00);

		// "#.00" always prints two decimals; for example, 4.5 shows as "4.50".
		DecimalFormat df = new DecimalFormat("#.00");
		yearProfitText.setText(df.format(currentEar));

		fundId = openFundDetailMap.optInt("id", 0);

		// Status 2, which is also assumed when the key is missing, shows the purchase area and
		// hides the sold-out image. Any other status does the reverse.
		if(openFundDetailMap.optInt("status", 2) == 2) {
			saleOverImage.setVisibility(View.GONE);
			notSaleOverLayout.setVisibility(View.VISIBLE);
		}else{
			saleOverImage.setVisibility(View.VISIBLE);
			notSaleOverLayout.setVisibility(View.GONE);
		}

	}

	private void bindListeners(){
		topBar.setLeftIvClickListener(this);
		confirmText.setOnClickListener(this);
		protocolText.setOnClickListener(this); // 协议
		investDetailYearProfitText.setOnClickListener(this); // 年化收益

		buyAmountEdit.addTextChangedListener(new TtbAmountTextWatcher(this));

		// 监听刷新
		this.refreshReceiver = new RefreshReceiver();
		IntentFilter filter = new IntentFilter("com.sp2p.pjb.activity.TtbDetailBuyActivity");
		registerReceiver(refreshReceiver, filter);
	}

	@Override
	public void onClick(View v){
		switch(v.getId()){
			case R.id.topBar_LeftIv:
				finish();
				break;
			case R.id.ttbProtocolTv: // 协议
				// Without a userId, both the protocol tap and the confirm tap set startupMode to 3
				// and open registration instead.
				if(TextUtils.isEmpty(PjbApplication.userId)){
					PjbApplication.startupMode = 3;
					startActivity(new Intent(TtbDetailBuyActivity.this, RegistActivity.class));
					break;
				}

				Intent intent = new Intent(TtbDetailBuyActivity.this, ProtocolShowActivity.class);
				intent.putExtra("ProtocolTag", 2);
				startActivity(intent);
				break;
			case R.id.confirmTv: // 确认买入

				if(TextUtils.isEmpty(PjbApplication.userId)){
					PjbApplication.startupMode = 3;
					startActivity(new Intent(TtbDetailBuyActivity.this, RegistActivity.class));
					break;
				}

				String amountStr = buyAmountEdit.getText().toString().trim();
				// 去掉逗号
				amountStr = amountStr.replaceAll(",","");
				// 验证差额
				if(isValidAmount(amountStr)) {
					((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

					InvestRequestHelper helper = new InvestRequestHelper();
					// fundId here is the one from the latest detail response, not necessarily the
					// one that opened the screen.
					helper.investTtb(amountStr, (TtbDetailBuyActivity) activityRef.get(), fundId, loadingDialog);
				}
				break;
			case R.id.invest_details_yearProfitTv: // 年化收益
				startActivity(new Intent(TtbDetailBuyActivity.this, TianTianBaoActivity.class));
				break;
		}
	}

	/**
	 * Both are set by showDetail; canBuyAmount is the purchase cap enforced in isValidAmount.
	 */
	double canBuyAmount = 0.00; // 可买入金额
	double currentEar = 0.00; // 现在收益
	boolean agreed = false;

	/**
	 * Checks run in this order: the input is non-empty and not "0", the 100 minimum counting what
	 * is already invested, the purchase cap, then the balance. The first failure shows its prompt
	 * and returns false.
	 */
	private boolean isValidAmount(String amountStr){
		boolean valid = false;
		int included = 0;
		if (!TextUtils.isEmpty(amountStr) && !amountStr.equals("0")) {
			int amount = Integer.parseInt(amountStr);
			// For example, 30 already invested plus 50 entered gives 80, which is below 100.
			// included becomes 70, and the dialog passes that top-up to
			// TtbQuickAmountClickListener or offers clearing through TtbClearAmountClickListener.
			if(validInvestAmount + amount < 100) {
				included = 100 - (int) validInvestAmount;
				final ContentDialog dialog = new ContentDialog (activityRef.get(), R.style.UpdateCustomDialog, R.layout.dialog_ttb_invest_layout);
				dialog.setCancelable(true);
				dialog.show();
				Window window = dialog.getWindow();
				TextView ttbInvestDescTv = (TextView) window.findViewById(R.id.ttbInvestDescTv);
				TextView hundredTv = (TextView) window.findViewById(R.id.hundredTv);
				TextView editAgainTv = (TextView) window.findViewById(R.id.editAgainTv);
				ttbInvestDescTv.setText(getString(R.string.prompt_ttb_invest) + validInvestAmount + "元");
				hundredTv.setOnClickListener(new TtbQuickAmountClickListener(this, dialog, included));
				editAgainTv.setOnClickListener(new TtbClearAmountClickListener(this, dialog));
				dialog.setCanceledOnTouchOutside(false);
				WindowManager.LayoutParams lp = window.getAttributes();
				lp.gravity = Gravity.CENTER;
				return false;
			}

			// Cap with a 0.1 tolerance: with canBuyAmount at 5000, entering 5001 gives 1 > 0.1, so
			// the toast shows the maximum.
			if(amount - canBuyAmount >0.1d){
				Toast.makeText(this,"当前最大可购份数"+canBuyAmount,Toast.LENGTH_SHORT).show();
				return false;
			}


			// With usableSum at 200 and 300 entered, the difference is -100, so the recharge
			// dialog opens instead of a purchase.
			if(usableSum - amount < 0){
				DialogManager.getInstance().showRechargeDialog(activityRef.get(),loadingDialog);
				return false;
			}
			valid = true;
		}else{
			Toast.makeText(TtbDetailBuyActivity.this, getString(R.string.prompt_investdetail_input_amount), Toast.LENGTH_SHORT)
					.show();
		}

		return valid;
	}

	/**
	 * 刷新操作的接收者
	 */
	class RefreshReceiver extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent){
			int cmdType = intent.getIntExtra("CMD_TYPE", 0);
			switch(cmdType){
				case CMD_REFRESH: // 刷新数据
					loadDetail(activityRef.get());
					break;
			}
		}
	}
}
