/*
 * Lets a user buy into one 玩赚宝 round. On every resume it posts the round id to the investInit API
 * and clears the amount field; populateInvestInfo fills the balance, purchase limit, term and rate
 * range from a reply JSON. Edits to amountInput are watched by WzbAmountTextWatcher and
 * WzbAmountFocusListener, and both receive this activity. Confirm is throttled to one attempt per
 * 3 seconds, checks the amount against the balance and hands it to InvestRequests.submitInvest.
 * When InvestId is nonzero, leaving goes to WzbInvestSuccessActivity, which gets the profit extras
 * from this activity's own intent.
 */
package com.sz.p2p.pjb.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sz.p2p.pjb.PjbApplication;
import com.sz.p2p.pjb.R;
import com.sz.p2p.pjb.account.InvestRequests;
import com.sz.p2p.pjb.activity.wzb.WzbLeaderboardActivity;
import com.sz.p2p.pjb.base.BaseActivity;
import com.sz.p2p.pjb.config.ApiConfig;
import com.sz.p2p.pjb.custom.TopBarView;
import com.sz.p2p.pjb.net.AuthJsonRequest;
import com.sz.p2p.pjb.utils.CommonUtils;

import java.text.DecimalFormat;

import org.json.JSONObject;

/**
 * 玩赚宝-购买
 *
 */
public class WzbBuyActivity extends BaseActivity implements View.OnClickListener{
	private TopBarView topBar;//标题栏

	private LinearLayout infoLayout;
	LinearLayout benxiLayout;//显示和隐藏本息明细
	RelativeLayout rengouLayout;//显示和隐藏人购明细

	private TextView investInfoText;//投资明细
	private TextView leaderboardText;//排行榜
	private TextView balanceText;//账户余额
	private TextView  minBuyText;//可购买金额
	ImageView arrowImage;//展示箭头
	EditText amountInput;//输入金额
	private TextView  lowProfitText;//低档线
	private TextView  highProfitText;//高档线
    private TextView  highProfitTwoText;//高档线
	TextView allProfitText;//累计收益明细界面，账户总金额
	TextView confirmText;//确定完成

	/**
	 * Used as the arrow's starting Y offset in initArrowAnimation; TranslateAnimation treats it as
	 * a pixel amount.
	 */
	private static final float ICON_SIZE_DP = 65; //展示的箭头的默认dp大小

	/**
	 * Round id from the "Id" extra; it is sent as borrowId and passed to the detail, leaderboard
	 * and purchase calls.
	 */
	int wzbId = 0;  //玩赚宝id
	/**
	 * Nonzero only when this screen is reached after an investment; it decides whether leaving
	 * leads to the success screen.
	 */
	private int investId = 0;  //标的Id，由上一界面传过来
	/**
	 * Parsed from maxRange in populateInvestInfo; it stays 0 until the first reply arrives.
	 */
	int upperLimit = 0;  //单笔投资的最高金额
	private int term;//标的期数

	/**
	 * Holds the raw term until the title is built, then is rewritten to the "第N期" form that
	 * submitInvest receives.
	 */
	private String termText = "";//标识第几期
	/**
	 * validateAmount compares amounts against this balance. It is 0 until the first reply, so
	 * before then any amount above 0 is rejected.
	 */
	private double usableAmount = 0;//账户可用余额

	private ImageView toggleImage;  //收益展示箭头


    /**
     * 启动另一个Activity的时候调用（开启）
     *
     * @param context
     */
    public static void start(Context context, int investId, String title, int id) {
        Intent intent = new Intent();
        intent.putExtra("Id", id);
        intent.putExtra("Title", title);
        intent.putExtra("InvestId", investId);
        intent.setClass(context, WzbBuyActivity.class);
        context.startActivity(intent);
    }

    /**
     * Time of the last accepted confirm tap, in milliseconds; the starting 0 lets the first tap
     * through.
     */
    private long  lastClickTime=0;//上次点击事件

    /**
     * 当Activity第一次被创建的时候调用
     */
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // 设置显示的布局
        setContentView(R.layout.activity_wzb_detail_buy);

        // 初始化参数；
        wzbId = getIntent().getIntExtra("Id", 0);
        // Missing extras default to 0.
        investId = getIntent().getIntExtra("InvestId", 0);

        // 初始化布局
        initViews();

        // 绑定布局
        bindListeners();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Requested on every resume instead of once in onCreate, so limits and balance are fetched
        // again whenever the user returns. Clearing the field drops an amount entered against the
        // old values.
        requestInvestInit(activityRef.get());//投资初始化接口数据
        amountInput.setText("");
    }

    /**
     * 当Activity不可见时调用
     */
    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * 初始化布局
     */
	private void initViews() {
        topBar = (TopBarView) findViewById(R.id.topBarView);
		topBar.setTitle("“玩赚宝”" + getIntent().getStringExtra("Title"));
		confirmText = (TextView) findViewById(R.id.confirmTv);
		// Starts disabled, so taps on it do nothing until something enables it.
		confirmText.setEnabled(false);
        infoLayout = (LinearLayout) findViewById(R.id.infoLl);
		benxiLayout= (LinearLayout) findViewById(R.id.wzb_benxi);
		rengouLayout= (RelativeLayout) findViewById(R.id.rl_rengou);
        investInfoText = (TextView) findViewById(R.id.wzbInvestInfoTv);
        leaderboardText = (TextView) findViewById(R.id.wzbpaihangbang);
		balanceText= (TextView) findViewById(R.id.wzb_yuE);
		minBuyText= (TextView) findViewById(R.id.wzb_kgJinE);
		toggleImage= (ImageView) findViewById(R.id.bottom_top_Iv);  //箭头图标

		arrowImage = (ImageView) findViewById(R.id.arrowIv);
		amountInput = (EditText) findViewById(R.id.numberEt);//请输入金额
		// Puts the cursor after whatever text the field starts with.
		amountInput.setSelection(amountInput.getText().toString().length());

		lowProfitText= (TextView) findViewById(R.id.lowProfitsTv);
		highProfitText= (TextView) findViewById(R.id.highProfitsTv);
        highProfitTwoText= (TextView) findViewById(R.id.highProfitsTwoTv);

		allProfitText= (TextView) findViewById(R.id.allProfitTv);
		//设置箭头动画
		initArrowAnimation();

	}

	/**
	 * 设置箭头动画
	 */
	private void initArrowAnimation() {
		// post queues the runnable on the UI thread, so the animation starts once the view is
		// attached, not while it is still being built.
		arrowImage.post(new Runnable() {
			@Override
			public void run() {
				// Moves the arrow from ICON_SIZE_DP below its place up to its resting position
				// over one second.
				TranslateAnimation animation = new TranslateAnimation(0, 0, ICON_SIZE_DP, 0);
				animation.setDuration(1000);
				arrowImage.setImageResource(R.mipmap.pitch_on);//设置向上箭头
				arrowImage.startAnimation(animation);
			}
		});
		// Queued after the slide runnable, so it runs once the slide has been started.
		arrowImage.post(new WzbRotateRunnable(this));//指针来回摆动

	}

	/**
     * 绑定事件
     */
    private void bindListeners() {
		topBar.setLeftIvClickListener(this);
		topBar.setRightText(this,"玩法介绍");
		confirmText.setOnClickListener(this);
        investInfoText.setOnClickListener(this);
        leaderboardText.setOnClickListener(this);
		amountInput.setOnFocusChangeListener(new WzbAmountFocusListener(this));
		//监听text变化，动态改变收益展示
		amountInput.addTextChangedListener(new WzbAmountTextWatcher(this));

    }

    /**
     * 玩赚宝投资初始化,该方法在onResume中调用
     *
     * @param activity
     */
    private void requestInvestInit(BaseActivity activity) {
        try {            // 构造请求参数
            StringBuilder json = new StringBuilder();
            json.append("{");
            // For wzbId 12 this builds {"borrowId":"12"}; the id is sent as a string, not a
            // number.
            json.append("\"borrowId\":\"").append(wzbId).append("\"");
            json.append("}");

            JSONObject jsonObject = new JSONObject(json.toString());
            AuthJsonRequest jsonObjReq = new AuthJsonRequest(ApiConfig.API_URL + "hbb/v1.1/investInit",
                    jsonObject,
                    new WzbBuyResponseCallback(this, activity),
                    new WzbBuyErrorCallback(this, activity),
                    PjbApplication.userId,
                    PjbApplication.userName,
                    PjbApplication.userAvatarUrl,
                    PjbApplication.deviceToken);
            loadingDialog.startRequest(getSupportFragmentManager(), jsonObjReq, getClass().getName(), getString(R.string.prompt_loading));
        } catch (Exception e) {
            // A failure while building the request is only printed: no request is sent, and the
            // screen keeps its previous values.
            e.printStackTrace();
        }
    }


	/**
	 * 初始化收益展示
	 */
	private void initProfitLayout() {
		allProfitText.post(new Runnable() {
			@Override
			public void run() {
			}
		});
    }


	/**
	 * 填充投资初始化接口返回的数据
	 *    @param response
	 */
	void populateInvestInfo(JSONObject response) throws Exception {
		// The payload must sit under "result". If it is absent, optJSONObject returns null, the
		// next line throws, and the exception goes to the caller because this method declares
		// throws Exception.
		JSONObject jsonResult = response.optJSONObject("result");

		String minRange=jsonResult.optString("minRange");
		String maxRange=jsonResult.optString("maxRange");
		String endTime=jsonResult.optString("deadline");
		String usableAmountStr=jsonResult.optString("usableAmount");
        termText = jsonResult.optString("term", "");
        // A missing or non-numeric term throws NumberFormatException here, before any view is
        // updated.
        term = Integer.parseInt(termText);
		String yearRateRange = jsonResult.optString("rateRange"); //年化率区间
        String profitRange=jsonResult.optString("profitRange");//收益率区间


		topBar.setTitle("“玩赚宝”第" + termText + "期");
        // The purchasable-amount label shows maxRange with thousands separators.
        minBuyText.setText(CommonUtils.formatWithCommas(maxRange));
        balanceText.setText(usableAmountStr);
        termText = "第" + termText + "期";

        // maxRange must be an integer string and usableAmount a decimal string; otherwise parsing
        // throws.
        upperLimit = Integer.parseInt(maxRange);
        usableAmount = Double.parseDouble(usableAmountStr);

        /**
         * 若满标，则提示已超过投资上限，输入框不能输入；否则显示最小和最大购买金额
         */
		if (upperLimit < Integer.parseInt(minRange)) {
			amountInput.setHint("您的投资已到上限");
			amountInput.setEnabled(false);
        } else {
            StringBuilder amountRange = new StringBuilder("请输入");
            amountRange.append(minRange).append("-").append(maxRange).append("元");
            amountInput.setHint(amountRange.toString());
        }
		//收益率范围
		String[] profitRange1= yearRateRange.split("-");
		String  lowRate=profitRange1[0];//较小收益率
		String  highRate=profitRange1[1];//较大收益率
		DecimalFormat fnum=new DecimalFormat("0.00");
		double lowRateNum=Double.parseDouble(lowRate);
		double highRateNum=Double.parseDouble(highRate);
        // Rates arrive as fractions and are shown as percentages, so 0.08 becomes "8.00".
        String  lowString =  fnum.format(lowRateNum*100);
		lowProfitText.setText(lowString);
        String  highString = fnum.format(highRateNum*100);//最高收益率
        //截取小数点标识
        String highFloat= highString.substring(highString.indexOf("."));

        //截取小数点之前
        highString= highString.substring(0,highString.indexOf("."));
		// The high rate is shown split at the dot. For example 0.125 becomes "12.50", with "12"
		// going to highProfitText and ".50" to highProfitTwoText.
		highProfitText.setText(highString);
        highProfitTwoText.setText(highFloat);

    }


    /**
     * 返回键回调
     */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 判断是否点击的是back
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            // 若已有投资，则跳转到投资成功页面
            if (investId != 0) {
                // Title and the profit extras are reused from this activity's intent. The finish
                // below runs whether or not this branch starts anything.
                WzbInvestSuccessActivity.start(this, investId, wzbId, getIntent().getStringExtra("Title"), getIntent()
                        .getStringExtra("MaxProfit"), getIntent().getStringExtra("CurProfit"), getIntent()
                        .getStringExtra("AverageProfit"), getIntent().getStringExtra("BxNum"));
            }
            finish();
        }
        // Returns false even though the back press was handled above, so the event is reported as
        // not consumed.
        return false;
    }

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
            /**
             * 点击确定购买
             */
		case R.id.confirmTv:
            long currentTimeMillis=System.currentTimeMillis();//每次点击的事件，毫秒
            // A tap is accepted only 3000 ms or more after the last accepted one, so taps at
            // 10000, 11500 and 13000 ms run, skip, run. lastClickTime is updated even when
            // validation fails, so a rejected amount also blocks retries for 3 seconds.
            if(currentTimeMillis-lastClickTime>=3000){ //将此次点击的时间大于上次点击时间3秒，无法多次点击确认投资
                // Thousands separators are removed, so "1,000" is validated as 1000.
                String amount = amountInput.getText().toString().trim().replaceAll(",", "");
                if (validateAmount(amount)) {
                    //投资接口
                    new InvestRequests().submitInvest(activityRef.get(), termText, amount, wzbId, infoLayout, loadingDialog);
                }
                lastClickTime = currentTimeMillis;
            }
			break;
            /**
             * 点击回退到上一页面
             */
		case R.id.topBar_LeftIv:
            // Unlike the hardware back key, this path opens the success screen without finishing
            // when an investment exists.
            if (investId != 0) {
                WzbInvestSuccessActivity.start(this, investId, wzbId, getIntent().getStringExtra("Title"), getIntent()
                        .getStringExtra("MaxProfit"), getIntent().getStringExtra("CurProfit"), getIntent()
                        .getStringExtra("AverageProfit"), getIntent().getStringExtra("BxNum"));
            } else {
                finish();
			}
			break;
            /**
             * 点击查看投资明细
             */
		case R.id.wzbInvestInfoTv:
            WzbDetailInfoActivity.start(this, wzbId);
			break;
            /**
             * 点击查看排行榜
             */
		case R.id.wzbpaihangbang:
            WzbLeaderboardActivity.start(this, wzbId);
			break;
            /**
             * 点击玩法介绍
             */
		case R.id.topBar_RightTv:
            WebViewActivity.start(this, "玩法介绍", ApiConfig.WEB_URL + "mobile/hbb/hbbDesc.html", 1, 0, 0);
			break;
		}
	}

    /**
     * 验证支付金额是否合法
     *
     * @param amount
     * @return
     */
	private boolean validateAmount(String amount) {
		boolean isValidate = false;
        // Empty input gets a prompt, and text that is not a number makes parseDouble throw. Only
        // the balance is checked here.
        if (TextUtils.isEmpty(amount)) {
        	Toast.makeText(this, "请输入购买金额", Toast.LENGTH_SHORT).show();
        } else if (Double.parseDouble(amount) > usableAmount) {
            Toast.makeText(this, "账户余额不足，请充值", Toast.LENGTH_SHORT).show();
		} else {
			isValidate = true;
		}
		return isValidate;
	}
}
