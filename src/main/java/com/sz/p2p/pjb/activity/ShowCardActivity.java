/*
 * Shows one bank card, identified by the CardId extra, and lets the user unbind it after entering
 * a transaction password. The right top-bar text reveals the password panel; the clear icon hides
 * the panel and empties the field. Confirm sends the delete request only when the trimmed input
 * has at least 6 characters. Both the card load and the delete run through
 * loadingDialog.showLoading.
 */
package com.sz.p2p.pjb.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sz.p2p.pjb.PjbApplication;
import com.sz.p2p.pjb.R;
import com.sz.p2p.pjb.base.BaseActivity;
import com.sz.p2p.pjb.config.ApiConfig;
import com.sz.p2p.pjb.custom.TopBarView;
import com.sz.p2p.pjb.fragment.dialog.LoadingDialogFragment;
import com.sz.p2p.pjb.net.AuthJsonRequest;
import com.sz.p2p.pjb.net.FormStringRequest;

import org.json.JSONObject;

/**
 * 显示银行卡
 */
public class ShowCardActivity extends BaseActivity implements View.OnClickListener {
	private TopBarView topBar;
	TextView bankNameTv, addressTv, bankTv, userNameTv, phoneTv;
	private RelativeLayout pwdRl;
	private EditText pwdEt;
	private ImageView clearIv;
	private TextView confirmTv;
	private TextView confirmRl;
	private String cardId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_show_card);
		// Read before loadCardInfo, which appends it to the request URL; if the extra is missing,
		// Java string concatenation appends "null".
		cardId = getIntent().getStringExtra("CardId");
		initViews();
		bindListeners();
		loadCardInfo(activityRef.get());
	}

	private void initViews() {
		topBar = (TopBarView) findViewById(R.id.topBarView);
		topBar.setTitle("\u94f6\u884c\u5361");
		topBar.setRightText(this, "\u89e3\u7ed1");
		confirmRl = (TextView) findViewById(R.id.confirmRl);
		bankNameTv = (TextView) findViewById(R.id.bankNameTv);
		addressTv = (TextView) findViewById(R.id.tv_address);
		bankTv = (TextView) findViewById(R.id.tv_bank);
		userNameTv = (TextView) findViewById(R.id.userNameTv);
		phoneTv = (TextView) findViewById(R.id.tv_phone);
		pwdRl = (RelativeLayout) findViewById(R.id.rl_pwd);
		pwdEt = (EditText) findViewById(R.id.et_pwd);
		clearIv = (ImageView) findViewById(R.id.iv_clear);
		confirmTv = (TextView) findViewById(R.id.tv_confirm);
	}

	private void bindListeners() {
		topBar.setLeftIvClickListener(this);
		confirmRl.setOnClickListener(this);
		clearIv.setOnClickListener(this);
		confirmTv.setOnClickListener(this);
		pwdRl.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_clear:
			pwdRl.setVisibility(View.GONE);
			pwdEt.setText("");
			break;
		case R.id.tv_confirm:
			// The length is checked on the trimmed text, so "12345 " counts as 5 characters and
			// shows the toast.
			if (pwdEt.getText().toString().trim().length() >= 6) {
				deleteBankCard(cardId, pwdEt.getText().toString().trim(), loadingDialog, activityRef.get());
			} else {
				Toast.makeText(this, "\u8bf7\u6b63\u786e\u8f93\u5165\u4ea4\u6613\u5bc6\u7801\uff01\uff01\uff01", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.topBar_LeftIv:
			finish();
			break;
		case R.id.topBar_RightTv:
			pwdRl.setVisibility(View.VISIBLE);
			break;
		}
	}

	private void loadCardInfo(BaseActivity baseActivity) {
		// request method 0 is GET
		FormStringRequest request = new FormStringRequest(0, ApiConfig.BASE_URL + "bankcard/v1.1/list/" + cardId,
				new ShowCardResponseListener(this), new ShowCardErrorListener(this), null, PjbApplication.userId, PjbApplication.userName, PjbApplication.userAvatarUrl);
		// Runs through the loading dialog, not the request queue, so a loading indicator covers
		// the GET; results go to ShowCardResponseListener and ShowCardErrorListener.
		loadingDialog.showLoading(this.getSupportFragmentManager(), request, this.getClass().getName(), getString(R.string.prompt_loading));
	}

	public void deleteBankCard(String cardId, String pwd,
							   LoadingDialogFragment loadingDialog, BaseActivity baseActivity) {
		// The field is cleared before the request is built, so the entered password does not stay
		// in the input whatever the response.
		pwdEt.setText("");
		try {
			JSONObject obj = new JSONObject();
			obj.put("bankcardId", cardId);
			obj.put("password", pwd);
			AuthJsonRequest request = new AuthJsonRequest(
					ApiConfig.BASE_URL + "bankcard/v1/deleteBankcard", obj, new CardUnbindResponseListener(this, baseActivity, loadingDialog), new ShowCardErrorDialogListener(this, loadingDialog, baseActivity), PjbApplication.userId, PjbApplication.userName, PjbApplication.userAvatarUrl, PjbApplication.deviceToken);
			// The delete response goes to CardUnbindResponseListener and failures to
			// ShowCardErrorDialogListener, and both are given the loading dialog and activity.
			loadingDialog.showLoading(this.getSupportFragmentManager(), request, this.getClass().getName(), getString(R.string.prompt_dealing));
		} catch (Exception e) {

		}
	}
}
