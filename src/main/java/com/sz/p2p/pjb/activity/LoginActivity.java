/*
 * Handles password login: it restores the last user name, checks the input, and hands the
 * credentials to LoginRequestHelper along with the loading dialog. Click handling also covers
 * forgot-password, clearing the name, toggling password visibility, the customer-service dialog
 * and closing the screen. Results returned to this activity decide whether it finishes with
 * RESULT_OK for a caller that asked for a callback. On a cancelled gesture setup it first stores a
 * disabled gesture record. A keyboard listener is registered at creation, and slideUp and
 * slideDown animate the main layout by an offset measured from the top area.
 */
package com.sz.p2p.pjb.activity;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sz.p2p.pjb.R;
import com.sz.p2p.pjb.account.LoginRequestHelper;
import com.sz.p2p.pjb.base.BaseActivity;
import com.sz.p2p.pjb.db.GestureDao;
import com.sz.p2p.pjb.entity.UserGestureEntity;
import com.sz.p2p.pjb.login.UserInfoPrefs;
import com.sz.p2p.pjb.utils.DialogManager;
import com.sz.p2p.pjb.utils.SoftKeyboardUtil;

import java.lang.ref.SoftReference;

public class LoginActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Request codes checked in onActivityResult: REQUEST_LOGIN for a login result, REQUEST_GESTURE
	 * for gesture setup.
	 */
	public static final int REQUEST_LOGIN = 1, REQUEST_GESTURE = 2;

	int pendingId = -1;

	/**
	 * Starts at -1; clearing the name or toggling the password moves it to -2 only when it already
	 * differs from -1.
	 */
	int gestureState = -1;

	EditText userNameEt;

	private EditText userPwdEt;

	private TextView forgetPwdTv; // 忘记登录密码

	private TextView loginTv; // 登录

	private TextView customServiceTv; // 客服电话

	/**
	 * Soft reference to this activity, cast back to BaseActivity when the login request is
	 * started.
	 */
	private SoftReference<Context> contextRef;
	
	private ImageView registFinishIv;
	
	TextView clearTv;

	private TextView showPwdTv;

	private boolean pwdVisible = false;

	/**
	 * Set by slideUp and reused by slideDown, so both animations cover the same distance.
	 */
	int scrollOffset;
	
	private RelativeLayout topLayout;
	
	TextView topTv;
	
	LinearLayout mainLayout;

	/*
	 * 登录
	 */
	public static void start2(Context context, int targetType,
			String wzbTitle, int wzbBorrowId) {
		// Puts the target type, WZB title and borrow id into the extras under the keys shown, with
		// "WzbBowrrowId" spelled exactly as readers must use it.
		Intent intent = new Intent(context, LoginActivity.class);
		intent.putExtra("TargetType", targetType);
		intent.putExtra("WzbTitle", wzbTitle);
		intent.putExtra("WzbBowrrowId", wzbBorrowId);
		context.startActivity(intent);
	}

	private final int targetType = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login_new);
		contextRef = new SoftReference<Context>(this);
		initViews();
		initListeners();
		initKeyboardListener();
	}

	private void initViews() {
		userNameEt = (EditText) findViewById(R.id.login_userNameEt);
		userPwdEt = (EditText) findViewById(R.id.login_userPwdEt);

		forgetPwdTv = (TextView) findViewById(R.id.login_fgtPwdTv);
		loginTv = (TextView) findViewById(R.id.login_LoginTv);
		customServiceTv = (TextView) findViewById(R.id.phone_customServiceTv);

		// The "LoginInfo" preferences file holds the last login name under "LoginName"; a missing
		// value gives an empty name.
		SharedPreferences settings = getSharedPreferences("LoginInfo", 0);

		clearTv = (TextView) findViewById(R.id.tv_clear);
		showPwdTv = (TextView) findViewById(R.id.tv_show_pwd);

		// 用户名输入监听
		userNameEt.addTextChangedListener(new UserNameTextWatcher(this));

		// 获取上次登录的用户名
		loginName = settings.getString("LoginName", "");
		userNameEt.setText(loginName);
		// Places the cursor after the restored name; an empty name puts it at 0.
		userNameEt.setSelection(loginName.length());
		
		registFinishIv = (ImageView)findViewById(R.id.iv_regist_finish);
		
		mainLayout = (LinearLayout)findViewById(R.id.ll_login_main);
		topLayout = (RelativeLayout)findViewById(R.id.rl_login_top);
		topTv = (TextView)findViewById(R.id.tv_login_top);
	}

	private void initListeners() {
		forgetPwdTv.setOnClickListener(this);
		loginTv.setOnClickListener(this);
		customServiceTv.setOnClickListener(this);
		clearTv.setOnClickListener(this);
		showPwdTv.setOnClickListener(this);
		userPwdEt.setSelectAllOnFocus(true);
		registFinishIv.setOnClickListener(this);
	}

	private String loginName = "";

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case REQUEST_LOGIN:
			// Only a successful login closes this screen; a callback-requesting caller, flagged by
			// the NeedCallBack extra, also gets RESULT_OK.
			if (resultCode == RESULT_OK) {
				if (getIntent() != null) {
					if (getIntent().getBooleanExtra("NeedCallBack", false)) {
						setResult(RESULT_OK);
						finish();
					} else {
						finish();
					}
				}
			}
			break;
		case REQUEST_GESTURE:
			// Any gesture result other than OK stores a gesture record with an empty pattern and
			// enabled set to 0 for the current user, and turns the gesture flag off in
			// UserInfoPrefs.
			if (resultCode != RESULT_OK) {
				UserInfoPrefs userInfoPrefs = UserInfoPrefs.getInstance();
				GestureDao gestureDao = new GestureDao(this);
				UserGestureEntity gestureEntity = new UserGestureEntity();
				gestureEntity.portraitUrl = userInfoPrefs.getHeaderUrl(this);
				gestureEntity.gesturePwd = "";
				gestureEntity.userId = userInfoPrefs.getUserId(this);
				gestureEntity.gestureEnabled = 0;
				gestureDao.saveGesture(gestureEntity);
				userInfoPrefs.setGestureEnabled(this, false);
			}

			// Unlike REQUEST_LOGIN, this path finishes whatever the gesture result was, passing
			// RESULT_OK to callers that set NeedCallBack.
			if (getIntent() != null) {
				if (getIntent().getBooleanExtra("NeedCallBack", false)) {
					setResult(RESULT_OK);
					finish();
				} else {
					finish();
				}
			}
			break;
		}
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.login_fgtPwdTv:
			intent.setClass(this, ForgetLoginPwdActivity.class);
			startActivity(intent);
			break;
		case R.id.login_LoginTv:
			// Nothing is sent unless validateInput passes; the literal "password" is passed as the
			// login mode.
			if (validateInput()) {
				new LoginRequestHelper().loginWithPassword(
						(BaseActivity) contextRef.get(), userNameEt.getText()
								.toString(), userPwdEt.getText().toString(),
						"password", loadingDialog);
			}
			break;
		case R.id.tv_clear:
			if (gestureState != -1) {
				gestureState = -2;
			}
			userNameEt.setText("");
			break;
		case R.id.tv_show_pwd:
			if (gestureState != -1) {
				gestureState = -2;
			}
			// Toggles between the masked text type and the visible-password type and swaps the
			// icon to match.
			if (pwdVisible) {
				pwdVisible = false;
				userPwdEt.setInputType(InputType.TYPE_CLASS_TEXT
						| InputType.TYPE_TEXT_VARIATION_PASSWORD);
				showPwdTv.setBackgroundResource(R.mipmap.login_pwd_hide);
			} else {
				pwdVisible = true;
				userPwdEt.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
				showPwdTv.setBackgroundResource(R.mipmap.login_pwd_show);
			}

			String pwd = userPwdEt.getText().toString();
			// Changing the input type moves the cursor, so it is put back at the end of a
			// non-empty password.
			if (!TextUtils.isEmpty(pwd)) {
				userPwdEt.setSelection(pwd.length());
			}

			break;
		case R.id.phone_customServiceTv:
			DialogManager.getInstance().showCustomServiceDialog(this);
			break;
		case R.id.iv_regist_finish:
			finish();
			break;
		default:
			// Clicks from unknown views return without doing anything.
			return;
		}
	}

	/**
	 * 验证用户名不为空且密码不少于6位
	 * 
	 * @return true:验证通过
	 */
	private boolean validateInput() {
		// Checks run in order and stop at the first failure, so only one centered toast appears;
		// e.g. name "a" with password "12345" fails only the six-character rule.
		boolean result = false;
		String userName = userNameEt.getText().toString();
		String userPwd = userPwdEt.getText().toString();
		if (TextUtils.isEmpty(userName)) {
			Toast t = Toast
					.makeText(LoginActivity.this, "请输入用户名!", Toast.LENGTH_SHORT);
			t.setGravity(Gravity.CENTER, 0, 10);
			t.show();
		} else if (TextUtils.isEmpty(userPwd)) {
			Toast t = Toast
					.makeText(LoginActivity.this, "请输入密码!", Toast.LENGTH_SHORT);
			t.setGravity(Gravity.CENTER, 0, 10);
			t.show();
		} else if (userPwd.length() < 6) {
			Toast t = Toast
					.makeText(LoginActivity.this, "密码最小6位!", Toast.LENGTH_SHORT);
			t.setGravity(Gravity.CENTER, 0, 10);
			t.show();
		} else {
			result = true;
		}
		return result;
	}

	public void slideUp() {
		// The offset is the top area's height minus the close icon's height minus 20 px; e.g. 300
		// − 60 − 20 = 220, so the value runs from 0 to −220 over one second.
		scrollOffset = topLayout.getHeight() - registFinishIv.getHeight() - 20;
		ValueAnimator animator = ValueAnimator.ofFloat(0, -scrollOffset);
		animator.setTarget(mainLayout);
		animator.setDuration(1000).start();
		animator.addUpdateListener(new SlideUpUpdateListener(this));
	}

	public void slideDown() {
		// Runs from the negative of the last slideUp offset back to 0; before any slideUp,
		// scrollOffset is 0 and the animation covers no distance.
		ValueAnimator animator = ValueAnimator.ofFloat(-scrollOffset,0);
		animator.setTarget(mainLayout);
		animator.setDuration(1000).start();
		animator.addUpdateListener(new SlideDownUpdateListener(this));
	}

	private void initKeyboardListener() {
		// Registers KeyboardStateListener through SoftKeyboardUtil, once, during onCreate.
		SoftKeyboardUtil.setKeyboardListener(this,
				new KeyboardStateListener(this));
	}
	

}
