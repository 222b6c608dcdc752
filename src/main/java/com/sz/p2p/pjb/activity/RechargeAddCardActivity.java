/*
 * A form that either adds a card for recharges or updates the phone number of an existing card,
 * depending on the CmdType extra. onCreate reads the extras before initViews, which uses them for
 * the title, the holder name and the prefilled card number. It then queues the bank-list request,
 * and bankNames backs the wheel picker for choosing a bank. The confirm tap validates the bank
 * name, card number and phone. It then either binds a new card or updates the card named by
 * cardId.
 */
package com.sz.p2p.pjb.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sz.p2p.pjb.PjbApplication;
import com.sz.p2p.pjb.R;
import com.sz.p2p.pjb.account.AccountRequests;
import com.sz.p2p.pjb.account.BankCardApi;
import com.sz.p2p.pjb.address.SingleWheelDialog;
import com.sz.p2p.pjb.base.BaseActivity;
import com.sz.p2p.pjb.config.ApiConfig;
import com.sz.p2p.pjb.custom.TopBarView;
import com.sz.p2p.pjb.entity.WithDrawAddCardInfoEntity;
import com.sz.p2p.pjb.login.UserInfoPrefs;
import com.sz.p2p.pjb.net.FormStringRequest;
import com.sz.p2p.pjb.utils.CommonUtils;
import com.sz.p2p.pjb.utils.RequestManager;

import java.util.ArrayList;

public class RechargeAddCardActivity extends BaseActivity implements
		View.OnClickListener {

	private TopBarView topBarView;
	private TextView promptTv, userNameTv, msgTv, showTv;
	TextView bankNameTv;
	private LinearLayout promptLayout;
	EditText bankCardNoEt, bankCardPhoneEt;
	private TextView hintTv;
	private RelativeLayout confirmLayout;
	private LinearLayout mainLayout;
	ImageView clearIv;
	TextView clearTv;

	Context context;

	/**
	 * Items shown by the SingleWheelDialog built each time the bank field is tapped.
	 */
	ArrayList<String> bankNames = new ArrayList<String>();
	private String bankCardNo = "";

	String bankName = "";

	private String cmdType = "";

	private String cardId = "";

	private String userName = "";

	/**
	 * Bank name sent on confirm; in update mode initViews copies the bankName extra into it.
	 */
	String originalBankName = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_recharge_add_card);
		context = this;
		Intent intent = getIntent();
		// Any of these extras may be absent and read as null. A null CmdType selects update mode,
		// and a null USER_NAME falls back to the real name stored in UserInfoPrefs.
		bankCardNo = intent.getStringExtra("Bank_Card_No");
		cmdType = intent.getStringExtra("CmdType");
		cardId = intent.getStringExtra("cardId");
		bankName = intent.getStringExtra("bankName");
		userName = intent.getStringExtra("USER_NAME");
		initViews();
		bindListeners();

		loadBankList();
	}

	private void initViews() {
		topBarView = (TopBarView) findViewById(R.id.topBarView);
		mainLayout = (LinearLayout) findViewById(R.id.ll_main);
		promptTv = (TextView) findViewById(R.id.bankcard_promptTv);
		promptLayout = (LinearLayout) findViewById(R.id.bankcard_promptLl);
		msgTv = (TextView) findViewById(R.id.tv_msg);
		showTv = (TextView) findViewById(R.id.tv_show);
		userNameTv = (TextView) findViewById(R.id.userNameTv);
		clearIv = (ImageView) findViewById(R.id.iv_clear);
		clearTv = (TextView) findViewById(R.id.clearTv);

		if (!TextUtils.isEmpty(userName)) {
			userNameTv.setText(userName);
		} else {
			userNameTv.setText(UserInfoPrefs.getInstance().getRealName(this));
		}
		bankNameTv = (TextView) findViewById(R.id.bankNameTv);
		// "1" means add; any other value, including null, means update.
		if ("1".equals(cmdType)) {
			topBarView.setTitle(getString(R.string.top_add_recharge_card));
		} else {
			topBarView.setTitle(getString(R.string.top_update_recharge_card));
			originalBankName = bankName;
		}
		bankCardNoEt = (EditText) findViewById(R.id.bankCardNoEt);
		CommonUtils.addBankCardFormatter(bankCardNoEt);
		if (!TextUtils.isEmpty(bankCardNo)) {
			bankCardNoEt.setText(bankCardNo);
		}
		bankCardPhoneEt = (EditText) findViewById(R.id.bankCardPhoneEt);
		confirmLayout = (RelativeLayout) findViewById(R.id.confirmRl);

	}

	private void bindListeners() {
		topBarView.setLeftIvClickListener(this);
		bankNameTv.setOnClickListener(this);
		confirmLayout.setOnClickListener(this);
		msgTv.setOnClickListener(this);
		mainLayout.setOnClickListener(this);
		clearIv.setOnClickListener(this);
		clearTv.setOnClickListener(this);
		bankCardNoEt.addTextChangedListener(new CardNoTextWatcher(this));
		bankCardPhoneEt.addTextChangedListener(new CardPhoneTextWatcher(this));
	}

	private void loadBankList() {
		FormStringRequest request = new FormStringRequest(0,
				ApiConfig.BASE_URL + "bank/v1/getKqBankList",
				new RechargeAddCardResponseListener(this),
				new RechargeAddCardErrorListener(this), null,
				PjbApplication.userId, PjbApplication.userName, PjbApplication.userAvatarUrl);
		// Queued through RequestManager with this activity as the tag; replies go to the two
		// listeners built above.
		RequestManager.getInstance(context).addToRequestQueue(request, this);
	}
	
	/**
	 * Linear scan for an exact name match. It returns 0 both for a match at the first entry and
	 * for no match at all, so a caller cannot tell the two apart.
	 */
	private int indexOfBank(String bankName, ArrayList<WithDrawAddCardInfoEntity> list) {
		for (int i= 0; i < list.size(); i++) {
			if (bankName.equals(list.get(i).getName())) {
				return i;
			}
		}
		return 0;
	}

	@Override
	public void onClick(View v) {
		// Runs before the switch, so any tap hides the tv_show message; tapping tv_msg hides it
		// and then shows it again.
		showTv.setVisibility(View.GONE);
		switch (v.getId()) {
		case R.id.topBar_LeftIv:
			finish();
			break;
		case R.id.iv_clear:
			bankCardPhoneEt.setText("");
			break;
		case R.id.bankNameTv:
			// A fresh dialog is built from bankNames on every tap, and its selection listener is
			// attached after show.
			SingleWheelDialog singleWheelDialog = new SingleWheelDialog(this,
					bankNames);
			singleWheelDialog.show();
			singleWheelDialog
					.setOnItemSelectedListener(new RechargeAddCardSelectListener(this));
			break;
		case R.id.tv_msg:
			showTv.setVisibility(View.VISIBLE);
			break;
		case R.id.confirmRl:
			// Taken from originalBankName, not from bankNameTv's text, so validation stops at the
			// bank prompt whenever that field is empty.
			String bankName = originalBankName;
			String bankCardNo = bankCardNoEt.getText().toString().trim();
			String phoneStr = bankCardPhoneEt.getText().toString().trim();
			// Removes inner spaces from the card number, e.g. "6222 0000 1111" becomes
			// "622200001111".
			bankCardNo = bankCardNo.replaceAll(" ", "");
			
			if (validateForm(bankName, bankCardNo, phoneStr)) {
				// Add mode sends the bank, card number and phone. Update mode sends only cardId
				// and the phone, so there the typed card number is validated but not sent.
				if ("1".equals(cmdType)) {
					AccountRequests accountRequests = new AccountRequests();
					accountRequests.bindBankCard(bankName, bankCardNo,
							phoneStr, "", 1, activityRef.get(), loadingDialog);
				} else {
					new BankCardApi().updateBankCard(cardId,
							phoneStr, "", activityRef.get(), loadingDialog);
				}
			}

			break;
		case R.id.clearTv:
			bankCardNoEt.setText("");
			break;
		default:
			break;
		}
	}

	/**
	 * Checks the fields in order and toasts only the first failure. The phone must pass
	 * CommonUtils.isValidPhone and also be exactly 11 characters. For example, a 10-digit number
	 * that passes the first check still fails the second.
	 */
	private boolean validateForm(String bankName, String bankCardNo,
			String phone) {
		boolean bl = false;
		if (TextUtils.isEmpty(bankName)) {
			Toast.makeText(this, "请选择开户行", Toast.LENGTH_SHORT).show();
		}
		else if (TextUtils.isEmpty(bankCardNo)) {
			Toast.makeText(this, "请输入银行卡号", Toast.LENGTH_SHORT).show();
		} else if (TextUtils.isEmpty(phone)) {
			Toast.makeText(this, "请输入预留手机号", Toast.LENGTH_SHORT).show();
		} else if (!CommonUtils.isValidPhone(phone)) {
			Toast.makeText(this, "请输入正确手机号", Toast.LENGTH_SHORT).show();
		} else if (phone.length() != 11) {
			Toast.makeText(this, "请输入11位手机号", Toast.LENGTH_SHORT).show();
		} else {
			bl = true;
		}
		return bl;
	}
}
