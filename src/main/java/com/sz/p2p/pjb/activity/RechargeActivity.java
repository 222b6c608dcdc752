/*
 * Lets the user pick a saved bank card and enter an amount, then sends a recharge request through
 * AccountRequests. parseBankCards turns a server reply into bankCards. updateBankCardList then
 * sizes the list and selects the first card. selectCard keeps selectedCard, bankCardId and
 * mobilePhone in step, and the confirm tap reads the last two once checkInput passes. A receiver
 * lives from initViews to onDestroy and reloads the cards on a CMD_REFRESH_BANK_CARDS broadcast. A
 * RESULT_OK returned under REQUEST_CODE_RECHARGE closes the screen.
 */
package com.sz.p2p.pjb.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sz.p2p.pjb.PjbApplication;
import com.sz.p2p.pjb.R;
import com.sz.p2p.pjb.account.AccountRequests;
import com.sz.p2p.pjb.adapter.BankCardAdapter;
import com.sz.p2p.pjb.base.BaseActivity;
import com.sz.p2p.pjb.config.ApiConfig;
import com.sz.p2p.pjb.custom.TopBarView;
import com.sz.p2p.pjb.entity.BankCardEntity;
import com.sz.p2p.pjb.login.UserInfoPrefs;
import com.sz.p2p.pjb.net.FormStringRequest;
import com.sz.p2p.pjb.utils.ClickUtils;
import com.sz.p2p.pjb.utils.DialogManager;
import com.sz.p2p.pjb.utils.ViewUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class RechargeActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Request code checked in onActivityResult; a RESULT_OK under it finishes this screen.
	 */
	public static final int REQUEST_CODE_RECHARGE = 13;
	/**
	 * CMD_TYPE value in an ACTION_RECHARGE broadcast that makes RechargeReceiver reload the card
	 * list.
	 */
	public static final int CMD_REFRESH_BANK_CARDS = 4;
	public static final String ACTION_RECHARGE = "com.sp2p.invest.activity.RechargeActivity";

	/**
	 * Static, so the value is shared by all instances; onClick sets it from the parsed input just
	 * before the recharge request is sent.
	 */
	public static float rechargeAmount = 0f;
	private TopBarView topBarView;
	private TextView customServiceTv, phoneCustomServiceTv;
	private LinearLayout bankCardPromptLayout;
	private TextView bankCardPromptTv;
	EditText rechargeAmountEt;
	private ListView bankCardsListView;
	private RelativeLayout addCardLayout, confirmLayout;
	TextView balanceTv;
	private RechargeReceiver rechargeReceiver;

	/**
	 * Cards shown in the list; parseBankCards clears and refills it, and updateBankCardList hands
	 * it to the adapter with setCards.
	 */
	private ArrayList<BankCardEntity> bankCards = new ArrayList<BankCardEntity>();
	private BankCardAdapter bankCardAdapter;
	private String mobilePhone = "";
	/**
	 * Copied from the chosen card by selectCard; while it is empty, checkInput rejects the
	 * recharge.
	 */
	private String bankCardId = "";
	/**
	 * Card whose flag and state image are marked selected; selectCard unmarks it when another card
	 * takes its place.
	 */
	private BankCardEntity selectedCard = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_recharge);
		initViews();
		bindListeners();

		// A new instance always starts with an empty list, so creation takes this branch and
		// fetches the cards from the server.
		if (bankCards == null || bankCards.size() == 0) {
			bankCards = new ArrayList<BankCardEntity>();
			loadSupportedBanks();
		} else {
			updateBankCardList();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	private void initViews() {
		topBarView = (TopBarView) findViewById(R.id.topBarView);
		topBarView.setTitle(getString(R.string.top_recharge_online));

		balanceTv = (TextView) findViewById(R.id.tv_balance);
		bankCardPromptLayout = (LinearLayout) findViewById(R.id.bankcard_promptLl);
		bankCardPromptTv = (TextView) findViewById(R.id.bankcard_promptTv);
		rechargeAmountEt = (EditText) findViewById(R.id.recharge_amountEt);

		bankCardsListView = (ListView) findViewById(R.id.recharge_bankcardsListView);
		addCardLayout = (RelativeLayout) findViewById(R.id.recharge_addCardLl);
		confirmLayout = (RelativeLayout) findViewById(R.id.confirmRl);

		bankCardAdapter = new BankCardAdapter(bankCards, this);
		bankCardsListView.setAdapter(bankCardAdapter);

		customServiceTv = (TextView) findViewById(R.id.customServiceTv);
		phoneCustomServiceTv = (TextView) findViewById(R.id.phone_customServiceTv);
		
		rechargeReceiver = new RechargeReceiver();
		IntentFilter filter = new IntentFilter(ACTION_RECHARGE);
		// Paired with unregisterReceiver in onDestroy, so the receiver is active for the whole
		// life of the screen.
		registerReceiver(rechargeReceiver, filter);
		
		// Reads the static balance once, at creation; the text is not refreshed later.
		balanceTv.setText("可用余额将有：" + PjbApplication.availableBalance + "元");
	}

	private void bindListeners() {
		confirmLayout.setOnClickListener(this);
		addCardLayout.setOnClickListener(this);
		topBarView.setLeftIvClickListener(this);
		customServiceTv.setOnClickListener(this);
		phoneCustomServiceTv.setOnClickListener(this);
		rechargeAmountEt.addTextChangedListener(new RechargeAmountWatcher(this));
		bankCardsListView
				.setOnItemClickListener(new RechargeBankCardClickListener(this));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case REQUEST_CODE_RECHARGE:
			if (resultCode == RESULT_OK)
				finish();
			break;
		default:
			break;
		}
	}

	/**
	 * Builds the card-list request with the user id, name and avatar URL from PjbApplication. It
	 * then passes the request to the base activity's loadingDialog, tagged with this class name,
	 * which shows the loading prompt.
	 */
	private void loadSupportedBanks() {
		FormStringRequest request = new FormStringRequest(0,
				ApiConfig.BASE_URL + "bankcard/v1/listJDSupported", new RechargeResponseListener(this),
				new RechargeErrorListener(this), null,
				PjbApplication.userId, PjbApplication.userName, PjbApplication.userAvatarUrl);
		loadingDialog.showLoading(getSupportFragmentManager(), request, getClass()
				.getName(), getString(R.string.prompt_loading));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Matches the registration in initViews; without it the receiver would stay registered
		// after the screen is gone.
		unregisterReceiver(rechargeReceiver);
	}

	/**
	 * Expects a reply whose "result" array holds one object per card. Fields are read with
	 * optString, so a missing key gives an empty string rather than an error. Invalid JSON throws
	 * before the list is cleared. A reply with no "result" array throws inside the loop after
	 * clearing. Either way the catch shows a data-error toast and the list view is not updated.
	 */
	protected void parseBankCards(String requestJson) {
		try {
			JSONObject o = new JSONObject(requestJson);
			JSONArray array = o.optJSONArray("result");
			// Clearing first makes each reload replace the cards instead of appending to them.
			bankCards.clear();
			for (int i = 0; i < array.length(); i++) {
				JSONObject obj = array.optJSONObject(i);
				BankCardEntity bankCard = new BankCardEntity();
				bankCard.setCardNo(obj.optString("cardNo"));
				bankCard.setBank_name(obj.optString("bankName"));
				bankCard.setBankCardId(obj.optString("bankCardId"));
				obj.optDouble("mobilePhone");
				bankCard.setMobilePhone(obj.optString("mobilePhone"));
				bankCard.setRemark(obj.optString("remark"));
				bankCards.add(bankCard);
			}
			updateBankCardList();
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(this, getString(R.string.prompt_data_error),
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Each row is 48dp, so 1 card gives 48dp, 2 give 96dp, and 5 give 144dp with the rest reached
	 * by scrolling. The list is then handed to the adapter.
	 */
	private void updateBankCardList() {
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		int cardCount = bankCards.size();
		// list height grows with the card count, capped at three rows
		switch (cardCount) {
		case 0:
			// With no cards nothing is selected here, so bankCardId and mobilePhone keep whatever
			// they held before.
			bankCardsListView.setVisibility(View.GONE);
			break;
		case 1:
			layoutParams.height = ViewUtils.dpToPx(this, 48);
			bankCardsListView.setLayoutParams(layoutParams);
			bankCardsListView.setVisibility(View.VISIBLE);
			break;
		case 2:
			layoutParams.height = ViewUtils.dpToPx(this, 96);
			bankCardsListView.setLayoutParams(layoutParams);
			bankCardsListView.setVisibility(View.VISIBLE);
			break;
		default:
			layoutParams.height = ViewUtils.dpToPx(this, 144);
			bankCardsListView.setLayoutParams(layoutParams);
			bankCardsListView.setVisibility(View.VISIBLE);
			break;
		}
		if (cardCount != 0) {
			// Every refresh moves the selection to the first card, if that card has a phone.
			selectCard(bankCards.get(0));
		}
		bankCardAdapter.setCards(bankCards);
	}

	/**
	 * Ignores a card with no mobile phone, leaving the earlier selection and ids in place.
	 * Otherwise it unmarks the previous card, copies this card's id and phone, and marks it. The
	 * state image can be null, so it is checked before use.
	 */
	void selectCard(BankCardEntity cardEntity) {
		if (!TextUtils.isEmpty(cardEntity.getMobilePhone())) {
			if (selectedCard != null && selectedCard.getCardStateIv() != null) {
				selectedCard.getCardStateIv().setSelected(false);
				selectedCard.setIfSelected(false);
			}
			selectedCard = cardEntity;
			bankCardId = cardEntity.getBankCardId();
			mobilePhone = cardEntity.getMobilePhone();
			cardEntity.setIfSelected(true);
			if (cardEntity.getCardStateIv() != null)
				cardEntity.getCardStateIv().setSelected(true);
			// The prompt text is set to the card's remark, but its layout is hidden in the next
			// step.
			bankCardPromptTv.setText(cardEntity.getRemark());
			bankCardPromptLayout.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		// ignore repeated taps
		if (ClickUtils.isFastDoubleClick())
			return;

		AccountRequests accountRequests = new AccountRequests();
		Intent intent = new Intent();

		switch (v.getId()) {
		case R.id.topBar_LeftIv:
			finish();
			break;
		case R.id.recharge_addCardLl:
			intent.setClass(this, RechargeAddCardActivity.class);
			// "1" makes RechargeAddCardActivity open in add mode, which binds a new card.
			intent.putExtra("CmdType", "1");
			intent.putExtra("USER_NAME", UserInfoPrefs.getInstance()
					.getRealName(this));
			intent.putExtra("USER_ID", UserInfoPrefs.getInstance().getIdcardNo(
					this));
			startActivity(intent);
			break;
		case R.id.confirmRl:
			// Removes spaces at the ends and every comma, so "1,000.50" becomes "1000.50" before
			// checkInput parses it.
			String money = rechargeAmountEt.getText().toString().trim().replaceAll(",", "");
			if (checkInput(money, bankCardId)) {
				// Parses a string that checkInput has already accepted as a double of at least
				// 0.001.
				RechargeActivity.rechargeAmount = Float.parseFloat(money);
				accountRequests.requestAddMoney(money, mobilePhone, bankCardId, activityRef.get(), 
						loadingDialog);
			}
			break;
		case R.id.customServiceTv:
			intent.setClass(this, WebViewActivity.class);
			intent.putExtra("Title", "在线咨询");
			intent.putExtra(
					"Url",
					"http://chat10.live800.com/live800/chatClient/chatbox.jsp?companyID=YOUR_COMPANY_ID&jid=YOUR_JID&enterurl=file%3A%2F%2FC%3A\\Documents+and+Settings\\Administrator\\%E6%A1%8C%E9%9D%A2\\QQ%E5%9C%A8%E7%BA%BF%E5%AE%A2%E6%9C%8D%E6%BC%82%E6%B5%AE%E7%89%B9%E6%95%88%28%E6%94%AF%E6%8C%81%E6%8B%96%E5%8A%A8%29\\index.html&pagetitle=js%E6%82%AC%E6%B5%AEQQ%E5%9C%A8%E7%BA%BF%E5%AE%A2%E6%9C%8D%E4%BB%A3%E7%A0%81%28%E6%94%AF%E6%8C%81%E6%8B%96%E5%8A%A8%29&pagereferrer=&firstEnterUrl=file%3A%2F%2F%2FC%3A%");
			startActivity(intent);
			break;
		case R.id.phone_customServiceTv:
			DialogManager.getInstance().showCustomServiceDialog(this);
			break;
		default:
			break;
		}
	}

	/**
	 * Returns true only when the amount parses, is at least 0.001, and a card id is present. Each
	 * failure shows one toast and returns false. For example, "abc" throws and reaches the catch,
	 * "0.0005" fails the threshold, and "20" with no card selected fails on bankCardId.
	 */
	private boolean checkInput(String money, String bankCardId) {
		boolean bl = false;
		double moneyDouble = 0;
		try {
			moneyDouble = Double.parseDouble(money);
			if (moneyDouble < 0.001d) {
				Toast.makeText(this, "金额需大于0", Toast.LENGTH_SHORT).show();
				return bl;
			}
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(this, "金额输入有误", Toast.LENGTH_SHORT).show();
			return bl;
		}
		if (TextUtils.isEmpty(money)) {
			Toast.makeText(this, "请输入充值金额", Toast.LENGTH_SHORT).show();
		} else if (money.equals("0")) {
			Toast.makeText(this, "金额需大于0", Toast.LENGTH_SHORT).show();
		} else if (TextUtils.isEmpty(bankCardId)) {
			Toast.makeText(this, "请选择充值的银行卡", Toast.LENGTH_SHORT).show();
		} else {
			bl = true;
		}
		return bl;
	}
	
	/**
	 * Reloads the card list when an ACTION_RECHARGE broadcast carries CMD_TYPE equal to
	 * CMD_REFRESH_BANK_CARDS; a missing extra reads as 0 and is ignored.
	 */
	class RechargeReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			int cmdType = intent.getIntExtra("CMD_TYPE", 0);
			switch (cmdType) {
			case CMD_REFRESH_BANK_CARDS:
				loadSupportedBanks();
				break;
			}
		}
		
	}
}
