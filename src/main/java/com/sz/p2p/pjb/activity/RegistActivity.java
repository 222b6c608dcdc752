/*
 * Drives the phone-number sign-up screen. It binds the views, sends every click through one
 * onClick switch, checks the phone, password and code fields locally, and posts them as JSON to
 * the signup endpoint behind a loading dialog. A separate request sends the SMS code, and that
 * request's countdown is a PollingHelper, which onDestroy stops if one was created. Listener
 * objects receive the network results and keyboard events. handleRegisterResult stores fields from
 * the reply in PjbApplication and then loads user info, while moveContentUp and moveContentDown
 * slide the main layout and use scrollFlag so the upward slide does not repeat.
 */
package com.sz.p2p.pjb.activity;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sz.p2p.pjb.PjbApplication;
import com.sz.p2p.pjb.R;
import com.sz.p2p.pjb.account.AccountApi;
import com.sz.p2p.pjb.account.AccountRequests;
import com.sz.p2p.pjb.base.BaseActivity;
import com.sz.p2p.pjb.config.ApiConfig;
import com.sz.p2p.pjb.db.GestureDao;
import com.sz.p2p.pjb.entity.UserGestureEntity;
import com.sz.p2p.pjb.login.UserInfoPrefs;
import com.sz.p2p.pjb.net.AuthJsonRequest;
import com.sz.p2p.pjb.utils.CommonUtils;
import com.sz.p2p.pjb.utils.DialogManager;
import com.sz.p2p.pjb.utils.PollingHelper;
import com.sz.p2p.pjb.utils.SoftKeyboardUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

import org.json.JSONObject;

public class RegistActivity extends BaseActivity implements View.OnClickListener
{
	EditText userNameEdit;
	private EditText pwdEdit;
	private EditText idCodeEdit;
	TextView getIdCodeView;
	private ImageView pwdVisibleIcon;
	private RelativeLayout pwdVisibleLayout;
	private TextView confirmView;
	private PollingHelper smsCountDown;
	TextView getIdCodeTimeView;
	TextView clearView;
	RelativeLayout mainLayout;
	private RelativeLayout topLayout;
	private LinearLayout inviteToggleLayout;
	private ImageView inviteToggleIcon;
	private RelativeLayout inviteLayout;
	private TextView protocolView;
	private ImageView finishIcon;
	LinearLayout getIdCodePromptLayout;
	private TextView customerServiceView;
	private TextView toLoginView;
	TextView topTitleView;
	View showView;
	/**
	 * Starts at -1. The password-visibility and invite toggles set it to -2 only once it already
	 * holds some value other than -1.
	 */
	int toggleState=-1;
	/**
	 * Pixels the main layout is slid up by. moveContentUp computes it and moveContentDown reuses
	 * it, so the slide back ends at 0.
	 */
	int scrollDistance;
	private boolean inviteExpanded=false;
	int pendingState=-1;
	private boolean pwdVisible = false;
	private Handler handler=new Handler();
	/**
	 * 0 while the content rests in place and 1 after moveContentUp has started a slide, so
	 * repeated calls animate only once until moveContentDown resets it.
	 */
	int scrollFlag=0;
	/**
	 * Launches this screen with a plain intent and no extras, so the NeedCallBack check in
	 * onActivityResult reads false for screens started this way.
	 */
	public static void start3(Context context)
	{
		Intent intent = new Intent(context, RegistActivity.class);
		context.startActivity(intent);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_regist_new);
		bindViews();
		bindListeners();
		// Runs after bindViews, so the fields read by moveContentUp and moveContentDown are
		// already set before any keyboard event arrives.
		setupKeyboardListener();
	}
	
	private void bindViews()
	{
		userNameEdit = (EditText) findViewById(R.id.regist_userNameEt);
		pwdEdit = (EditText) findViewById(R.id.regist_userPwdEt);
		// Focusing the password field selects all of its text, so typing replaces it.
		pwdEdit.setSelectAllOnFocus(true);
		idCodeEdit = (EditText) findViewById(R.id.regist_IdCodeEt);
		getIdCodeView = (TextView) findViewById(R.id.regist_getIdCodeTv);
		getIdCodeTimeView= (TextView) findViewById(R.id.regist_getIdCodeTimeTv);
		pwdVisibleIcon = (ImageView) findViewById(R.id.pwdVisibleCtrlIv);
		pwdVisibleLayout = (RelativeLayout) findViewById(R.id.pwdVisibleRl);
		confirmView = (TextView) findViewById(R.id.regist_confirmTv);
		getIdCodePromptLayout= (LinearLayout) findViewById(R.id.regist_getIdCodePromptLl);
		clearView=(TextView) findViewById(R.id.tv_regist_clear);
		customerServiceView=(TextView) findViewById(R.id.regist_customerServiceNo);
		mainLayout=(RelativeLayout)findViewById(R.id.rl_regist_main);
		topLayout=(RelativeLayout)findViewById(R.id.rl_regist_top);
		inviteToggleLayout=(LinearLayout)findViewById(R.id.ll_regist_yq);
		inviteToggleIcon=(ImageView)findViewById(R.id.iv_regist_yq);
		inviteLayout=(RelativeLayout)findViewById(R.id.rl_regist_yq);
		showView=(View)findViewById(R.id.v_regist_show);
		protocolView=(TextView)findViewById(R.id.tv_regist_protocol);
		finishIcon=(ImageView)findViewById(R.id.iv_regist_finish);
		toLoginView=(TextView)findViewById(R.id.tv_regist_to_login);
		topTitleView=(TextView)findViewById(R.id.tv_regist_top);
		// The icon starts selected while inviteExpanded starts false, so the first tap on the
		// invite toggle takes the expand branch and shows inviteLayout.
		inviteToggleIcon.setSelected(true);
	}

	private void bindListeners()
	{
		getIdCodeView.setOnClickListener(this);
		confirmView.setOnClickListener(this);
		protocolView.setOnClickListener(this);
		pwdVisibleLayout.setOnClickListener(this);
		clearView.setOnClickListener(this);
	    userNameEdit.addTextChangedListener(new RegistPhoneTextWatcher(this));
		inviteToggleLayout.setOnClickListener(this);
		finishIcon.setOnClickListener(this);
		toLoginView.setOnClickListener(this);
		
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	     {
		// Back opens the finish dialog. The method returns false for every key without calling
		// super.
		if (keyCode == KeyEvent.KEYCODE_BACK)
	    {
	    	DialogManager.getInstance().showRegistFinishDialog(this);
	     }
	     return false;
	    }
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// smsCountDown exists only after a valid phone number has requested a code, hence the null
		// check.
		if (smsCountDown != null)
		{
			smsCountDown.stopPolling();
		}
	}

	@Override
	public void onClick(View v)
	{
		Intent intent= new Intent();
		DialogManager manager=DialogManager.getInstance();
		switch (v.getId())
		{
		case R.id.pwdVisibleRl:
			if (toggleState!=-1) {
	    		toggleState=-2;
			}
			if (pwdVisible) {
	            pwdVisible = false;
	            pwdEdit.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
	            pwdVisibleIcon.setImageResource(R.drawable.pwd_invisible_iv);
	        } else {
	            pwdVisible = true;
	            pwdEdit.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
	            pwdVisibleIcon.setImageResource(R.drawable.pwd_visible_iv);
	        }
			// Changing the input type can reset the cursor, so it is moved back to the end of any
			// existing text. This step is skipped when the field is empty.
			String pwdStr = pwdEdit.getText().toString();
	        if (!TextUtils.isEmpty(pwdStr)) {
	             pwdEdit.setSelection(pwdStr.length());
	        }
			break;
		case R.id.iv_regist_finish:
			manager.showRegistFinishDialog(this);
			break;
		case R.id.tv_regist_clear:
			userNameEdit.setText("");
			break;
		case R.id.regist_getIdCodeTv:
			// All spaces are removed before validation, so "138 0000 1111" is checked as
			// "13800001111".
			String regist_phone = userNameEdit.getText().toString().trim().replace(" ", "");
			if (CommonUtils.isValidPhone(regist_phone))
			{
				// The button is disabled before the request so repeated taps cannot start several
				// sends. The request also receives the countdown and the timer, prompt and button
				// views it updates.
				getIdCodeView.setEnabled(false);
				getIdCodeView.setText("发送中...");
				AccountRequests requests = new AccountRequests();
				// Each code request creates a new PollingHelper that replaces the field, so
				// onDestroy stops only the latest one.
				smsCountDown = new PollingHelper(handler, new RegistCodeTimerListener(this));
			    requests.sendSmsCode(regist_phone, activityRef.get(),
			    		"1", smsCountDown,getIdCodeTimeView,getIdCodeView,getIdCodePromptLayout);//发送注册验证码
			} else
			{
				Toast.makeText(this, "请输入正确手机号", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.regist_confirmTv:
			String phoneStr = userNameEdit.getText().toString().trim().replace(" ", "");
			String pwdstr = pwdEdit.getText().toString();
			String idCodeStr = idCodeEdit.getText().toString();
			// The customer service number is taken from the on-screen text and sent unchanged.
			String customerServiceNo=customerServiceView.getText().toString();
			//提交注册
			if (validateInputs(phoneStr, pwdstr, idCodeStr))
			{
				register(phoneStr, pwdstr, idCodeStr, PjbApplication.channelName,customerServiceNo);
			}
			// The analytics event is recorded on every confirm tap, whether or not validation
			// passed.
			HashMap<String, String> map = new HashMap<>();
	    	map.put("channel_name", PjbApplication.channelName);
	    	MobclickAgent.onEvent(this, "registerSMS", map);
			break;
		case R.id.ll_regist_yq:
			if (toggleState!=-1) {
	    		toggleState=-2;
			}
			if (inviteExpanded)
			  {
				inviteExpanded=false;
				inviteToggleIcon.setSelected(false);
				inviteLayout.setVisibility(View.GONE);
			   }
			else
			{
				inviteExpanded=true;
				inviteToggleIcon.setSelected(true);
				inviteLayout.setVisibility(View.VISIBLE);		
			}
			break;
		case R.id.tv_regist_protocol:
		    // Opens the service agreement in WebViewActivity and passes the title and
		    // ApiConfig.PROTOCOL_URL as extras.
		    intent.setClass(this, WebViewActivity.class);
			intent.putExtra("Title", "票据宝服务协议");
			intent.putExtra("Url", ApiConfig.PROTOCOL_URL);
			startActivity(intent);
			break;
		case R.id.tv_regist_to_login:
			intent.setClass(this, LoginActivity.class);
			startActivity(intent);
			// Finishing here lets the login screen replace this one instead of stacking on top of
			// it.
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * Checks the fields in order and stops at the first failure with a centred toast: phone not
	 * empty, password not empty, no spaces in the password, password at least 6 characters, then
	 * code not empty. For example, "abc 12" has 6 characters but fails on the space rule before
	 * the length check.
	 */
	private boolean validateInputs(String phoneStr,String pwdStr,String codeStr)
	{
		if (TextUtils.isEmpty(phoneStr))
		{
	    	Toast toast = Toast.makeText(this, "请输入手机号!", Toast.LENGTH_SHORT);
	   	    toast.setGravity(Gravity.CENTER, 0, 10);
	   	    toast.show();
			return false;
		}

		if (TextUtils.isEmpty(pwdStr))
		{
			Toast toast = Toast.makeText(this, "请输入密码!", Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 10);
			toast.show();
			return false;
		}

		if (pwdStr.contains(" "))
		{
			Toast toast = Toast.makeText(this, "密码不能有空格!", Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 10);
			toast.show();
			return false;
		}

		if (pwdStr.length() < 6)
		{
			Toast toast = Toast.makeText(this, "密码最少需6位!", Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 10);
			toast.show();
			return false;
		}

		if (TextUtils.isEmpty(codeStr))
		{
			Toast toast = Toast.makeText(this, "请输入验证码!", Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 10);
			toast.show();
			return false;
		}

		return true;
	}

	/**
	 * Builds the JSON body and creates an AuthJsonRequest to BASE_URL + "user/v1/signup" with the
	 * success and error listeners, then passes it to loadingDialog.showLoading. String.valueOf
	 * turns a null channel name into the text "null". Any exception while building the request
	 * shows a registration-failure toast.
	 */
	private void register(String phoneStr, String psdStr, String codeStr, String channelName,String customerServiceNo)
	{
		try
		{
			JSONObject oauthParam = new JSONObject();
			oauthParam.put("mobilePhone", phoneStr);
			oauthParam.put("password", psdStr);
			oauthParam.put("code", codeStr);
			oauthParam.put("referral", String.valueOf(channelName));
			oauthParam.put("customerServiceNo", customerServiceNo);
			AuthJsonRequest registerRequest = new AuthJsonRequest(ApiConfig.BASE_URL + "user/v1/signup", oauthParam,
					new RegistSuccessListener(this), new RegistErrorListener(this), PjbApplication.authorizationHeader, PjbApplication.tokenType, "", "");
			loadingDialog.showLoading(getSupportFragmentManager(), registerRequest, getClass().getName(), getString(R.string.prompt_loading));
		} catch (Exception e)
		{
			Toast toast = Toast.makeText(this, "注册失败!", Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 10);
			toast.show();
		}
	}
	
	/**
	 * Reads the token fields with opt getters, which fall back to empty or 0. couponsCount uses
	 * getInt, so a missing count throws and lands in the catch, and a null result object ends
	 * there too. The catch dismisses the loading dialog and shows a data-error toast. On success
	 * the values go into PjbApplication and RegistBindCallback before user info is loaded.
	 */
	protected void handleRegisterResult(JSONObject response)
	{
		try
		{
			JSONObject resultObj = response.optJSONObject("result");
			String access_token = resultObj.optString("access_token");
			String token_type = resultObj.optString("token_type");
			String refresh_token = resultObj.optString("refresh_token");
			int expires_in = resultObj.optInt("expires_in");
			String scope = resultObj.optString("scope");
			int couponsCount = resultObj.getInt("couponsCount");
			PjbApplication.userId = access_token;
			PjbApplication.userName = token_type;
			PjbApplication.userAvatarUrl = refresh_token;
			PjbApplication.versionCode = expires_in + "";
			PjbApplication.deviceToken = scope;
			AccountApi mLoadApi = new AccountApi();
			mLoadApi.setListener(new RegistBindCallback(this,access_token,
					token_type,refresh_token,expires_in,scope,couponsCount));
			mLoadApi.loadUserInfo(activityRef.get());
		} catch (Exception e)
		{
			e.printStackTrace();
			loadingDialog.dismissAllowingStateLoss();
			Toast.makeText(this, getString(R.string.prompt_data_error), Toast.LENGTH_SHORT).show();
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode)
		{
		// Only request code 2 is handled. Any result other than RESULT_OK saves a gesture record
		// for the stored user with an empty password and gestureEnabled set to 0, and turns the
		// gesture preference off.
		case 2:
			if (resultCode != Activity.RESULT_OK)
			{
				UserInfoPrefs uPrefs = UserInfoPrefs.getInstance();
				GestureDao dao = new GestureDao(this);
				UserGestureEntity entity = new UserGestureEntity();
				entity.portraitUrl = uPrefs.getHeaderUrl(this);
				entity.gesturePwd = "";
				entity.userId = uPrefs.getUserId(this);
				entity.gestureEnabled = 0;
				dao.saveGesture(entity);
				uPrefs.setGestureEnabled(this, false);
			}
			// Callers that passed NeedCallBack receive RESULT_OK, and the screen closes in either
			// case.
			if (getIntent() != null && getIntent().getBooleanExtra("NeedCallBack", false))
			{
				setResult(Activity.RESULT_OK);
			}
			finish();
			break;
		default:
			break;
		}
	}
	
	/**
	 * Slides mainLayout up over one second by the top layout's height minus the title's height
	 * minus 20. For example, heights of 400 and 120 give 260. The update listener is attached
	 * after the animator has started.
	 */
	public void moveContentUp()
	{
		if (scrollFlag==0) {
			scrollFlag=1;
			scrollDistance=topLayout.getHeight()-topTitleView.getHeight()-20;
			ValueAnimator colorAnim = ValueAnimator.ofFloat(0, -scrollDistance);
	        colorAnim.setTarget(mainLayout);	       
	        colorAnim.setDuration(1000).start();
	        colorAnim.addUpdateListener(new RegistTranslateUpdater(this));
		}
	}
	
	/**
	 * Clears scrollFlag and animates from -scrollDistance back to 0. It runs even without an
	 * earlier upward slide, in which case scrollDistance is 0 or its last value.
	 */
	public void moveContentDown()
	{
		scrollFlag=0;
		ValueAnimator colorAnim = ValueAnimator.ofFloat(-scrollDistance, 0);
        colorAnim.setTarget(mainLayout);	       
        colorAnim.setDuration(1000).start();
        colorAnim.addUpdateListener(new RegistTranslateUpdaterAlt(this));
	}
	
	private void setupKeyboardListener()
	{
		SoftKeyboardUtil.setKeyboardListener(this, new RegistKeyboardListener(this));

	}
		
	
}
