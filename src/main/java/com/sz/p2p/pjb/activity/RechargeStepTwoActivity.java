/*
 * Second recharge step: collects the verification code for the payment named by the payNum extra.
 * Building the views already calls startCountDown. That asks AccountRequests for a code for
 * phoneNum and drives the resend countdown through a PollingHelper on the activity's handler. The
 * confirm tap passes payNum, sendCode and the typed code to addMoney. onDestroy stops the
 * countdown helper held at that time.
 */
package com.sz.p2p.pjb.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sz.p2p.pjb.R;
import com.sz.p2p.pjb.account.AccountRequests;
import com.sz.p2p.pjb.base.BaseActivity;
import com.sz.p2p.pjb.custom.TopBarView;
import com.sz.p2p.pjb.utils.DialogManager;
import com.sz.p2p.pjb.utils.PollingHelper;

import java.lang.ref.SoftReference;

public class RechargeStepTwoActivity extends BaseActivity implements
		View.OnClickListener {
	/**
	 * Soft reference to this activity, used as the context passed to verifyAddMoney.
	 */
	private SoftReference<Context> contextRef;
	private TopBarView topBarView;
	TextView getCodeTv, countTimeTv, promptTv;
	private TextView noMsgTv;
	private EditText verifyCodeEt;
	private RelativeLayout confirmLayout;
	private AccountRequests rechargeApi;
	private PollingHelper countDownTimer;
	private String payNum = "";
	private String phoneNum = "";
	/**
	 * Public and starts empty; it is sent along with the typed code when the user confirms.
	 */
	public String sendCode = "";

	/**
	 * Created with the activity on the main thread, so the countdown callbacks posted through it
	 * run on that thread.
	 */
	private Handler handler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_recharge_step_two);
		contextRef = new SoftReference<Context>(this);
		rechargeApi = new AccountRequests();
		Intent intent = getIntent();
		payNum = intent.getStringExtra("payNum");
		phoneNum = intent.getStringExtra("phoneNum");

		initViews();
		bindListeners();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (countDownTimer != null) {
			// Stops the helper referenced now, which is the one made by the latest startCountDown
			// call.
			countDownTimer.stopPolling();
		}
	}

	private void initViews() {
		topBarView = (TopBarView) findViewById(R.id.topBarView);
		topBarView.setTitle("输入验证码");
		topBarView.setRightIcon(R.drawable.phone_selector, 21, 21);
		promptTv = (TextView) findViewById(R.id.promptTv);
		getCodeTv = (TextView) findViewById(R.id.getIdCodeTv);
		confirmLayout = (RelativeLayout) findViewById(R.id.confirmRl);
		countTimeTv = (TextView) findViewById(R.id.countTimeTv);
		verifyCodeEt = (EditText) findViewById(R.id.phoneCodeEt);
		noMsgTv = (TextView) findViewById(R.id.noMsgTv);
		// Called during setup, so a code is requested as soon as the screen opens.
		startCountDown();
	}

	private void bindListeners() {
		topBarView.setLeftIvClickListener(this);
		topBarView.setRightIvClickListener(this);
		getCodeTv.setOnClickListener(this);
		noMsgTv.setOnClickListener(this);
		confirmLayout.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		DialogManager dialogManager = DialogManager.getInstance();
		switch (v.getId()) {
		case R.id.topBar_LeftIv:
			finish();
			break;
		case R.id.topBar_RightIv:
			dialogManager.showCustomServiceDialog(this);
			break;
		case R.id.confirmRl:
			String verifyCode = verifyCodeEt.getText().toString().trim();
			if (TextUtils.isEmpty(verifyCode)) {
				Toast.makeText(this, getString(R.string.prompt_input_verify_code), Toast.LENGTH_SHORT)
						.show();
			} else {
				// Disabled before the request so a second tap cannot submit again while it runs;
				// the same layout is handed to addMoney.
				confirmLayout.setEnabled(false);
				rechargeApi.addMoney(payNum, sendCode, verifyCode, confirmLayout,
						activityRef.get(), loadingDialog);

			}
			break;
		case R.id.phone_customServiceTv:
			dialogManager.showCustomServiceDialog(this);
			break;
		case R.id.customServiceTv:
			intent.setClass(this, WebViewActivity.class);
			intent.putExtra("Title", "在线咨询");
			intent.putExtra(
					"Url",
					"http://chat10.live800.com/live800/chatClient/chatbox.jsp?companyID=YOUR_COMPANY_ID&jid=YOUR_JID&enterurl=file%3A%2F%2FC%3A\\Documents+and+Settings\\Administrator\\%E6%A1%8C%E9%9D%A2\\QQ%E5%9C%A8%E7%BA%BF%E5%AE%A2%E6%9C%8D%E6%BC%82%E6%B5%AE%E7%89%B9%E6%95%88%28%E6%94%AF%E6%8C%81%E6%8B%96%E5%8A%A8%29\\index.html&pagetitle=js%E6%82%AC%E6%B5%AEQQ%E5%9C%A8%E7%BA%BF%E5%AE%A2%E6%9C%8D%E4%BB%A3%E7%A0%81%28%E6%94%AF%E6%8C%81%E6%8B%96%E5%8A%A8%29&pagereferrer=&firstEnterUrl=file%3A%2F%2F%2FC%3A%");
			startActivity(intent);
			break;
		case R.id.getIdCodeTv:
			// Each tap builds a new PollingHelper, replaces countDownTimer, and requests another
			// code.
			startCountDown();
			break;
		case R.id.noMsgTv:
			dialogManager.showNoMsgTwoDialog(this);
			break;
		default:
			break;
		}
	}

	// requests a verification code and starts the resend countdown
	private void startCountDown() {
		countDownTimer = new PollingHelper(handler, new RechargeStepTwoCountdownListener(this));
		rechargeApi.verifyAddMoney(contextRef.get(), payNum, phoneNum, countDownTimer, promptTv, 
				getCodeTv, countTimeTv);
	}
}
