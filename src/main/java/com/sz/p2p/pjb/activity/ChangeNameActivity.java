/*
 * Edits the account's user name. The field is filled from UserInfoPrefs, and a watcher keeps the
 * clear icon in step with the text and strips leading spaces. The top bar's right button sends the
 * trimmed name through AccountApi.updateUsername.
 */
package com.sz.p2p.pjb.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.sz.p2p.pjb.R;
import com.sz.p2p.pjb.account.AccountApi;
import com.sz.p2p.pjb.base.BaseActivity;
import com.sz.p2p.pjb.custom.TopBarView;
import com.sz.p2p.pjb.login.UserInfoPrefs;

public class ChangeNameActivity extends BaseActivity implements OnClickListener {

	private TopBarView topBar;
	ImageView clearIv;
	EditText nameEt;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change_name);
		initViews();
		bindListeners();
	}

	private void initViews() {
		clearIv = (ImageView) findViewById(R.id.iv_clear);
		nameEt = (EditText) findViewById(R.id.et_name);
		topBar = (TopBarView) findViewById(R.id.topBarView);
		topBar.setRightTvVisible(true);
		topBar.setTitle("用户名");
		Editable etext = nameEt.getText();
		Selection.setSelection(etext, etext.length());
	}

	private void bindListeners() {
		clearIv.setOnClickListener(this);
		topBar.setLeftIvClickListener(this);
		topBar.setRightText(this, "保存");
		// The watcher is attached before the stored name is set below, so that value also passes
		// through it and sets the clear icon.
		nameEt.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				int len = s.length();
				if (len > 0) {
					clearIv.setVisibility(View.VISIBLE);
				} else {
					clearIv.setVisibility(View.INVISIBLE);
				}
				// setText inside onTextChanged fires the watcher again, so leading spaces go one
				// per pass: "  ab" becomes " ab", then "ab", with a toast each time.
				if (len > 0 && s.charAt(0) == ' ') {
					Toast.makeText(ChangeNameActivity.this, "用户名首字符不能为空格", Toast.LENGTH_SHORT).show();
					if (len > 1) {
						s = s.toString().substring(1, len);
						nameEt.setText(s);
					} else {
						nameEt.setText("");
					}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		nameEt.setText(UserInfoPrefs.getInstance().getAccountName(this));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_clear:
			nameEt.setText("");
			break;
		case R.id.topBar_LeftIv:
			finish();
			break;
		case R.id.topBar_RightTv:
			// Trimming makes a name of only spaces count as empty.
			String name = nameEt.getText().toString().trim();
			if (!TextUtils.isEmpty(name)) {
				// The last three arguments are passed as null.
				new AccountApi().updateUsername(name, loadingDialog, this, null, null, null);
			} else {
				Toast.makeText(ChangeNameActivity.this, "请输入用户名", Toast.LENGTH_SHORT).show();
			}
			break;
		}
	}
}
