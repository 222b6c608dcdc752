/*
 * First step of changing the trade password. It checks that the trimmed new password has at least
 * 6 characters and passes it to ChangerTradePwdTwoActivity.start; no request is made here. The
 * visibility toggle works as on the login-password screen and keeps its state in pwdVisible.
 */
package com.sz.p2p.pjb.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sz.p2p.pjb.R;
import com.sz.p2p.pjb.base.BaseActivity;
import com.sz.p2p.pjb.custom.TopBarView;

public class ChangeTradePwdActivity extends BaseActivity implements OnClickListener {
	/**
	 * Public static reference to the most recently created instance, readable from other classes;
	 * it is set in onCreate and never cleared in this class.
	 */
	public static Activity instance = null;
	private TopBarView topBar;
	private EditText newPwdEt;
	private TextView confirmTv;
	private ImageView pwdVisibleIv;// 密码可见切换开关
	private RelativeLayout pwdVisibleRl;
	private Handler handler = new Handler();
	private boolean pwdVisible = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change_trade_pwd);
		instance = this;
		initViews();
		bindListeners();
	}

	private void initViews() {
		topBar = (TopBarView) findViewById(R.id.topBarView);
		topBar.setTitle(getString(R.string.top_change_trade_pwd));
		newPwdEt = (EditText) findViewById(R.id.newPwdEt);
		pwdVisibleRl = (RelativeLayout) findViewById(R.id.pwdVisibleRl);
		pwdVisibleIv = (ImageView) findViewById(R.id.pwdVisibleCtrlIv);
		confirmTv = (TextView) findViewById(R.id.confirmTv);
	}

	private void bindListeners() {
		topBar.setLeftIvClickListener(this);
		pwdVisibleRl.setOnClickListener(this);
		confirmTv.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.topBar_LeftIv:
			finish();
			break;
		case R.id.pwdVisibleRl:// 密码可见性控制
			if (pwdVisible) {
				pwdVisible = false;
				newPwdEt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
				pwdVisibleIv.setImageResource(R.drawable.pwd_invisible_iv);
			} else {
				pwdVisible = true;
				newPwdEt.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
				pwdVisibleIv.setImageResource(R.drawable.pwd_visible_iv);
			}
			// The caret goes to the trimmed length, so leading spaces leave it short of the end.
			String pwd = newPwdEt.getText().toString().trim();
			if (!TextUtils.isEmpty(pwd)) {
				newPwdEt.setSelection(pwd.length());
			}
			break;
		case R.id.confirmTv:
			String password = newPwdEt.getText().toString().trim();
			// Only the trimmed value is validated and forwarded, and nothing is saved before the
			// next screen.
			if (validatePwd(password)) {
				ChangerTradePwdTwoActivity.start(this, password);
			}
			break;
		}
	}

	private boolean validatePwd(String password) {
		if (TextUtils.isEmpty(password)) {
			Toast.makeText(this, "请输入新密码", Toast.LENGTH_SHORT).show();
			return false;
		} else if (password.length() < 6) {
			Toast.makeText(this, "长度要求6位以上", Toast.LENGTH_SHORT).show();
			return false;
		}
		return true;
	}

}
