/*
 * Collects a real name and ID number and validates them. On success it passes them, with cmdType,
 * this activity and loadingDialog, to AccountRequests.updatePersonDetail; the back arrow closes
 * the screen.
 */
package com.sz.p2p.pjb.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.sz.p2p.pjb.R;
import com.sz.p2p.pjb.base.BaseActivity;
import com.sz.p2p.pjb.custom.TopBarView;
import com.sz.p2p.pjb.account.AccountRequests;
import com.sz.p2p.pjb.utils.IdCardValidator;

public class UserInfoCertifyActivity extends BaseActivity implements View.OnClickListener {
	
	private TopBarView topBar;
	private RelativeLayout confirmLayout;
	private EditText userNameEdit;
	private EditText userIdEdit;

	/**
	 * Read from the "CmdType" extra with a default of 1. TianTianBaoActivity sends 4 when an
	 * uncertified user tries to redeem, and the value reaches the update request unchanged.
	 */
	private int cmdType = 1; // 4: 天天宝取出
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_certify);

		cmdType = getIntent().getIntExtra("CmdType", 1);

		initViews();
		bindListeners();
	}
	
	private void initViews() {
		topBar = (TopBarView) findViewById(R.id.topBarView);
		topBar.setTitle(getString(R.string.top_userinfo_certity));
		
		userNameEdit = (EditText) findViewById(R.id.userNameEt);
		userIdEdit = (EditText) findViewById(R.id.userIdEt);
		confirmLayout = (RelativeLayout) findViewById(R.id.confirmRl);
	}
	
	private void bindListeners() {
		topBar.setLeftIvClickListener(this);
		confirmLayout.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.confirmRl:
			// Both inputs are trimmed first, so a field holding only spaces counts as empty.
			String userName = userNameEdit.getText().toString().trim();
			String userId = userIdEdit.getText().toString().trim();
			if(checkInput(userName, userId)) {
				AccountRequests accountRequests = new AccountRequests();
				accountRequests.updatePersonDetail(userName, userId, activityRef.get(), loadingDialog, cmdType);
			}
			
			break;
		case R.id.topBar_LeftIv:
			finish();
			break;
		}
	}
	
	/**
	 * 校验输入
	 */
	private boolean checkInput(String userName, String userId) {
		boolean checkOk = false;
		if (TextUtils.isEmpty(userName)) {
			Toast.makeText(UserInfoCertifyActivity.this, "请输入真实姓名", Toast.LENGTH_SHORT).show();
		}
		else if (TextUtils.isEmpty(userId)) {
			Toast.makeText(UserInfoCertifyActivity.this, "请输入身份证号", Toast.LENGTH_SHORT).show();
		}else{
			IdCardValidator idCardValidator = new IdCardValidator();
			if (idCardValidator.isValid(userId)) {
				checkOk = true;
			} else {
				Toast.makeText(UserInfoCertifyActivity.this, idCardValidator.getErrorMessage(), Toast.LENGTH_SHORT).show();
			}
		}
		return checkOk;
	}
}
