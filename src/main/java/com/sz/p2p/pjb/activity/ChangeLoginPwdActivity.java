/*
 * Lets the user change the login password: both fields are read trimmed, must be non-empty, and
 * are passed with the inherited loadingDialog to AccountApi.updateLoginPwd. A toggle switches only
 * the new-password field between masked and visible, with the current state kept in pwdVisible.
 */
package com.sz.p2p.pjb.activity;

import android.os.Bundle;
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
import com.sz.p2p.pjb.account.AccountApi;
import com.sz.p2p.pjb.base.BaseActivity;
import com.sz.p2p.pjb.custom.TopBarView;

public class ChangeLoginPwdActivity extends BaseActivity implements OnClickListener {

	private TopBarView topBar;
	private EditText oldPwdEt, newPwdEt;
	private TextView confirmTv;
	private ImageView pwdVisibleIv;// 密码可见切换开关
	private RelativeLayout pwdVisibleRl;
	/**
	 * Starts false to match the masked field and flips on each tap of pwdVisibleRl.
	 */
	private boolean pwdVisible = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change_login_pwd);
		initViews();
		bindListeners();
	}

	private void initViews() {
		topBar = (TopBarView) findViewById(R.id.topBarView);
		topBar.setTitle(getString(R.string.top_change_login_pwd));
		oldPwdEt = (EditText) findViewById(R.id.oldPwdEt);
		newPwdEt = (EditText) findViewById(R.id.newPwdEt);
		confirmTv = (TextView) findViewById(R.id.confirmTv);
		pwdVisibleIv = (ImageView) findViewById(R.id.pwdVisibleCtrlIv);
		pwdVisibleRl = (RelativeLayout) findViewById(R.id.pwdVisibleRl);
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
				// Only the new-password field changes; the old password always stays masked.
				newPwdEt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
				pwdVisibleIv.setImageResource(R.drawable.pwd_invisible_iv);
			} else {
				pwdVisible = true;
				newPwdEt.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
				pwdVisibleIv.setImageResource(R.drawable.pwd_visible_iv);
			}
			// The caret is placed again after the input type changes, using the trimmed length, so
			// for "  abc" it lands at 3 rather than at the end, 5.
			String pwd = newPwdEt.getText().toString().trim();
			if (!TextUtils.isEmpty(pwd)) {
				newPwdEt.setSelection(pwd.length());
			}
			break;
		case R.id.confirmTv:// 提交
			String oldPwd = oldPwdEt.getText().toString().trim();
			String newPwd = newPwdEt.getText().toString().trim();
			// There is no length rule here, unlike on the trade-password screen; any non-empty
			// pair is submitted.
			if (validateInputs(oldPwd, newPwd)) {
				new AccountApi().updateLoginPwd(oldPwd, newPwd, this, loadingDialog);
			}
			break;
		}
	}

	private boolean validateInputs(String oldPwd, String newPwd) {
		// The old password is checked first, so with both fields empty only its toast appears.
		if (TextUtils.isEmpty(oldPwd)) {
			Toast.makeText(this, "请输入旧密码", Toast.LENGTH_SHORT).show();
			return false;
		} else if (TextUtils.isEmpty(newPwd)) {
			Toast.makeText(this, "请输入新密码", Toast.LENGTH_SHORT).show();
			return false;
		}
		return true;
	}
}
