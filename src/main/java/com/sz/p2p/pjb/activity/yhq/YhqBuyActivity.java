/*
 * Confirms a fixed-income purchase. onCreate checks the buyAmount and invest_index extras, and
 * each onResume sends a confirmInvest request; loadBuyInfo parses such a response into coupons,
 * balances, deadline and fund fields. The check icon adds the openFund balance to the usable
 * balance, and refreshProfit recomputes the yield and return for a coupon amount. The sure button
 * compares the balance with the amount and, when it is enough, sends financeInvest with the values
 * loadBuyInfo stored. All amounts are floats parsed from strings and displayed through
 * amountFormat.
 */
package com.sz.p2p.pjb.activity.yhq;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.BackgroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.SubscriptSpan;
import android.text.style.SuperscriptSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.sz.p2p.pjb.PjbApplication;
import com.sz.p2p.pjb.R;
import com.sz.p2p.pjb.activity.RegistActivity;
import com.sz.p2p.pjb.adapter.coupon.CouponBuyAdapter;
import com.sz.p2p.pjb.base.BaseActivity;
import com.sz.p2p.pjb.config.ApiConfig;
import com.sz.p2p.pjb.custom.CustomRefreshListView;
import com.sz.p2p.pjb.custom.TopBarView;
import com.sz.p2p.pjb.entity.YhqEntity;
import com.sz.p2p.pjb.net.AuthJsonRequest;
import com.sz.p2p.pjb.utils.CommonUtils;
import com.sz.p2p.pjb.utils.DialogManager;

import java.text.DecimalFormat;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class YhqBuyActivity extends BaseActivity implements View.OnClickListener {

	private TopBarView topBarView;
	private TextView investMoneyText;
	private TextView accountMoneyText;
	private TextView ttbMoneyText;
	private TextView returnMoneyText;
	private Button sureButton;

	private ImageView ttbCheck;

	private CustomRefreshListView couponListView;
	CouponBuyAdapter couponAdapter;

	/**
	 * Filled by loadBuyInfo. The adapter's selected index is used as an index into this list when
	 * the investment is sent.
	 */
	ArrayList<YhqEntity> couponList = new ArrayList<YhqEntity>();
	private String deadline;
	private float receivedMoney;
	/**
	 * Account balance from the last confirm response; openFund is added to it while ttbChecked is
	 * true.
	 */
	private float usableSum;
	private float extraProfit;
	private boolean isDayThe;

	private int investIndex;
	private int exclusiveMark;
	private int subscribes;
	private int smallestFlowUnit;
	private float openFund;
	private String openFundId;

	private float profitRate;
	private float annualRate;
	/**
	 * Whether openFund counts toward the balance. It starts false and flips on each tap of the
	 * check icon.
	 */
	private boolean ttbChecked = false;
	private String couponId;

	/**
	 * Raw amount string from the intent; refreshProfit and the sure button parse it with
	 * Float.parseFloat.
	 */
	String buyAmount = null;

	/**
	 * Created only when the intent passes the check, e.g. 1234.5 formats as "1,234.50".
	 */
	private DecimalFormat amountFormat = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_yhq_buy);
		initViews();
		bindListeners();

		Intent intent = getIntent();
		if (intent != null) {

			buyAmount = intent.getStringExtra("buyAmount");

			investIndex = intent.getIntExtra("invest_index", 0);
			annualRate = intent.getFloatExtra("annualRate", 0);

			// An empty amount, or an index of 0 or below, shows a toast and closes the screen.
			if (TextUtils.isEmpty(buyAmount) || investIndex <= 0) {
				Toast.makeText(getApplication(), "对不起，数据错误！",
						Toast.LENGTH_SHORT).show();
				finish();
			} else {

				// 显示投资金额
				investMoneyText
						.setText(getString(R.string.title_invest_money,
								CommonUtils.formatWithCommas(buyAmount)));

				amountFormat = new DecimalFormat("#,##0.00");
			}

		} else {
			Toast.makeText(getApplication(), "对不起，数据错误！",
					Toast.LENGTH_SHORT).show();
			finish();
		}
	}

	private void initViews() {
		topBarView = (TopBarView) findViewById(R.id.topBarView);
		topBarView.setTitle(getString(R.string.title_make_sure_invest));
		investMoneyText = (TextView) findViewById(R.id.tv_invest_money);
		accountMoneyText = (TextView) findViewById(R.id.tv_account_money);
		// A dash stands in for the balance until the confirm response arrives.
		accountMoneyText.setText(styleAmount(getString(
				R.string.title_account_money, "-")));

		ttbMoneyText = (TextView) findViewById(R.id.tv_ttb_money);
		returnMoneyText = (TextView) findViewById(R.id.tv_return_money);

		ttbCheck = (ImageView) findViewById(R.id.iv_ttb_check);
		couponListView = (CustomRefreshListView) findViewById(R.id.yhq_records_listView);
		// Pull-to-refresh and load-more are both turned off for this list.
		couponListView.setLvLoaderable(false);
		couponListView.setLvRefreshable(false);
		couponAdapter = new CouponBuyAdapter(getApplication());
		couponListView.setAdapter(couponAdapter);
		sureButton = (Button) findViewById(R.id.btn_sure);
	}

	private void bindListeners() {
		topBarView.setLeftIvClickListener(this);
		sureButton.setOnClickListener(this);
		ttbCheck.setOnClickListener(this);
		couponListView
				.setOnItemClickListener(new YhqItemClickListener(this));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.topBar_LeftIv:
			finish();
			break;
		case R.id.iv_ttb_check:

			int resId;
			float temp;

			// The amount shown is the state after the flip. When unchecked, a tap shows usableSum
			// + openFund (e.g. 500 + 300 = 800.00) with the checked icon; when checked, it drops
			// back to usableSum.
			if (ttbChecked) {
				resId = R.drawable.btn_check;
				temp = usableSum;
			} else {
				resId = R.drawable.btn_check_over;
				temp = usableSum + openFund;
			}
			accountMoneyText.setText(styleAmount(getString(
					R.string.title_account_money, amountFormat.format(temp))));
			ttbCheck.setImageResource(resId);
			ttbChecked = !ttbChecked;

			break;
		case R.id.btn_sure:

			DialogManager mDialogManager = DialogManager.getInstance();
			// Without a userId, the registration screen opens instead of buying, with startupMode
			// set to 2 first.
			if (TextUtils.isEmpty(PjbApplication.userId)) {
				PjbApplication.startupMode = 2;// 打开注册
				Intent intent = new Intent(this, RegistActivity.class);
				startActivity(intent);
			} else {

				try {

					float buyMountFloat = Float.parseFloat(buyAmount);
					float totalUsable = usableSum;
					if (ttbChecked) {
						totalUsable += openFund;
					}

					// If the balance is still short with the fund included, the recharge dialog is
					// offered. Without the fund, a centred toast shows the yhq_tips_buy_ttb
					// prompt.
					if (totalUsable < buyMountFloat) {
						if (ttbChecked) {
							// 弹出对话框
							mDialogManager.showRechargeDialog(
									activityRef.get(), loadingDialog);
						} else {
							Toast toast = Toast.makeText(this,
									getString(R.string.yhq_tips_buy_ttb),
									Toast.LENGTH_SHORT);
							toast.setGravity(Gravity.CENTER, 0, 0);
							toast.show();
						}
					} else {
						requestFinanceInvest();
					}
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(getApplication(), "对不起，数据错误！",
							Toast.LENGTH_SHORT).show();
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Needs deadline from loadBuyInfo, because parsing a null deadline throws. The rate is
	 * annualRate plus the coupon spread over a 360-day year. For example, annualRate 8, coupon 10,
	 * amount 1000 and 90 days give 8 + 10/1000*360/90*100 = 12.00%. The return is principal plus
	 * simple interest plus the coupon: 1000 + 90*(8*1000/100/360) + 10 = 1030.00.
	 */
	void refreshProfit(int couponMount) {
		// 刷新预期收益
		// 投资金额
		float investMount = Float.parseFloat(buyAmount);
		// 投资期限
		float investDays = Float.parseFloat(deadline);
		// 加息
		float profit = (annualRate + (float) couponMount / investMount * 360
				/ investDays * 100);

		// Coupon income is shown as, e.g., "+10元" beside the new rate.
		String interest = "+" + couponMount + "元";
		// 刷新优惠券收益
		couponAdapter.setIncome(interest, amountFormat.format(profit) + "%");

		// 刷新收益
		float returnMoney = investMount + investDays * (annualRate
				* investMount / 100 / 360) + couponMount;

		returnMoneyText.setText(getString(R.string.title_return_money,
				amountFormat.format(returnMoney)));

	}

	@Override
	protected void onResume() {
		// Each return to the screen asks for confirmInvest again, so balances and fields are
		// reloaded every time.
		super.onResume();
		// 请求确认投资
		requestConfirmInvest();
	}

	/**
	 * 请求确认投资
	 */
	private void requestConfirmInvest() {
		JSONObject requestJson = null;
		try {
			requestJson = new JSONObject();

			// This first request sends fixed subscribes, smallestFlowUnit and couponId values;
			// requestFinanceInvest sends the ones loadBuyInfo read instead.
			requestJson.put("id", investIndex);
			requestJson.put("investTypeUser", "3");
			requestJson.put("amount", buyAmount);
			requestJson.put("subscribes", "1");
			requestJson.put("smallestFlowUnit", "1");
			requestJson.put("couponId", "-1");
		} catch (JSONException e) {
		}

		AuthJsonRequest req = new AuthJsonRequest(ApiConfig.BASE_URL
				+ "fixIncome/v1/confirmInvest", requestJson,
				new YhqBuyResponseListener(this), new YhqBuyDataErrorListener(
						this), PjbApplication.userId, PjbApplication.userName,
				PjbApplication.userAvatarUrl, PjbApplication.deviceToken);

		// The loading dialog runs the request under this class name while it shows the loading
		// prompt; the two listeners handle the outcome.
		loadingDialog.startRequest(getSupportFragmentManager(), req,
				getClass().getName(), getString(R.string.prompt_loading));
	}

	/**
	 * 加载投资信息1
	 * 
	 * @param response
	 * @throws Exception
	 */
	void loadBuyInfo(JSONObject response) throws Exception {

		if (response != null) {
			// 优惠券列表
			JSONObject result = response.getJSONObject("result");
			// Coupons are parsed only while no coupon is selected (index -1). They are appended to
			// couponList rather than replacing it.
			if (couponAdapter.getSelectedIndex() == -1) {
				JSONArray couponJArr = result.optJSONArray("couponList");
				if (couponJArr != null) {
					// 优惠券个数
					int couponNum = couponJArr.length();
					if (couponNum > 0) {
						for (int i = 0; i < couponNum; i++) {
							JSONObject couponObj = couponJArr.getJSONObject(i);
							YhqEntity couponItem = new YhqEntity();
							couponItem.setCouponId(couponObj.optString("id"));
							couponItem.setStartDate(couponObj.optString(
									"start_date").replace("-", "."));
							couponItem.setEndDate(couponObj.optString(
									"end_date").replace("-", "."));
							couponItem.setAmount(couponObj.optInt("amount"));
							couponItem.setTypeName(couponObj
									.optString("typename"));
							couponList.add(couponItem);
						}
					}
				}
			}
			exclusiveMark = result.optInt("exclusiveMark");
			// A missing or non-numeric value makes Float.parseFloat throw. The exception leaves
			// loadBuyInfo through its throws clause, and the fields after it stay unset.
			receivedMoney = Float
					.parseFloat(result.optString("receivedMoney"));

			usableSum = Float.parseFloat(result.optString("usableSum"));

			// The balance shown follows the current ttbChecked state.
			accountMoneyText.setText(styleAmount(getString(
					R.string.title_account_money,
					amountFormat.format(ttbChecked ? usableSum + openFund
							: usableSum))));

			extraProfit = Float.parseFloat(result.optString("extraProfit"));

			deadline = result.optString("deadline");
			subscribes = result.optInt("subscribes");
			smallestFlowUnit = result.optInt("smallestFlowUnit");

			isDayThe = result.optBoolean("isDayThe");
			openFund = Float.parseFloat(result.optString("openFund"));
			ttbMoneyText.setText(getString(R.string.title_ttb_money,
					amountFormat.format(openFund)));
			openFundId = result.optString("openFundId");
			profitRate = Float.parseFloat(result.optString("profitRate"));

		}
	}

	/**
	 * 请求投资第二个(加载投资信息1时,request2中有参数是request1中返回来的)
	 */

	private void requestFinanceInvest() {
		JSONObject requestJson = null;
		try {
			requestJson = new JSONObject();
			requestJson.put("id", investIndex);
			requestJson.put("investTypeUser", "3");
			requestJson.put("amount", buyAmount);
			requestJson.put("subscribes", subscribes);
			requestJson.put("smallestFlowUnit", smallestFlowUnit);
			requestJson.put("exclusiveMark", exclusiveMark);
			// The selected adapter index picks the coupon from couponList; with no selection,
			// couponId is sent as -1.
			if (couponAdapter.getSelectedIndex() >= 0) {
				couponId = couponList.get(couponAdapter.getSelectedIndex())
						.getCouponId();
				requestJson.put("couponId", couponId);
			} else {
				requestJson.put("couponId", "-1");
			}
			requestJson.put("isDayThe", isDayThe);
			requestJson.put("deadline", deadline);

			// 使用天天宝投资
			if (ttbChecked) {
				requestJson.put("moneyType", "3");
			} else {
				requestJson.put("moneyType", "1");
			}
			requestJson.put("openFundId", openFundId);
		} catch (JSONException e) {
		}

		AuthJsonRequest req = new AuthJsonRequest(ApiConfig.BASE_URL
				+ "fixIncome/v1.1/financeInvest", requestJson, new YhqInvestResponseListener(
				this), new YhqBuyRequestErrorListener(this),
				PjbApplication.userId, PjbApplication.userName,
				PjbApplication.userAvatarUrl, PjbApplication.deviceToken);
		// Shows the invest-buying prompt; YhqInvestResponseListener and YhqBuyRequestErrorListener
		// handle the outcome.
		loadingDialog.startRequest(getSupportFragmentManager(), req,
				getClass().getName(),
				getString(R.string.prompt_invest_buying));
	}



	/**
	 * 格式化金额字体
	 */
	private SpannableString styleAmount(String amount) {
		// Expects at least two characters. The second character is shrunk to 0.8 and raised, the
		// second-to-last is shrunk to 0.7 and lowered, and the whole text gets the
		// textcolor_eeeeee background. For a 9-character string, the lowered span covers index 7
		// only.
		SpannableString msp = new SpannableString(amount);
		BackgroundColorSpan cs = new BackgroundColorSpan(getResources()
				.getColor(R.color.textcolor_eeeeee));
		int lastCharIndex = msp.length();
		// 设置金额上标
		msp.setSpan(new RelativeSizeSpan(0.8f), 1, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		msp.setSpan(new SuperscriptSpan(), 1, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		// 小数点后两位下标
		msp.setSpan(new RelativeSizeSpan(0.7f), lastCharIndex - 2, lastCharIndex - 1,
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		msp.setSpan(new SubscriptSpan(), lastCharIndex - 2, lastCharIndex - 1,
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		msp.setSpan(cs, 0, lastCharIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		return msp;
	}

}
