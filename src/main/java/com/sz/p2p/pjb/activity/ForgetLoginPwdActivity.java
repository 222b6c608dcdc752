/*
 * First step of recovering a forgotten login password: the user enters a phone number, gets an SMS
 * code and submits it for checking. The phone field is pre-filled from the last saved login name
 * when that name is a valid phone number. Sending a code disables the send view and starts a
 * countdown helper that onDestroy stops. Confirming passes the phone and code to
 * AccountHelper.verifyLostCode with the inherited activity reference and loading dialog.
 */
package com.sz.p2p.pjb.activity;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sz.p2p.pjb.R;
import com.sz.p2p.pjb.account.AccountHelper;
import com.sz.p2p.pjb.account.AccountRequests;
import com.sz.p2p.pjb.base.BaseActivity;
import com.sz.p2p.pjb.custom.TopBarView;
import com.sz.p2p.pjb.utils.CommonUtils;
import com.sz.p2p.pjb.utils.DialogManager;
import com.sz.p2p.pjb.utils.PollingHelper;

/**
 * 忘记登录密码
 */
public class ForgetLoginPwdActivity extends BaseActivity implements View.OnClickListener{

    private TopBarView topBar;
    private EditText phoneEt;
    private EditText idCodeEt;
    TextView getIdCodeTv;
    LinearLayout getIdCodePromptLl;
    TextView getIdCodeTimeTv;
    private TextView confirmTv;
    private TextView noMsgTv;
    /**
     * Replaced on every send; onDestroy stops only the latest instance.
     */
    private PollingHelper countDownTimer;
    private boolean codeSent=false;

    private Handler handler = new Handler();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_login_pwd);
        initViews();
        initListeners();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(countDownTimer!=null)
            countDownTimer.stopPolling();
    }

    private void initViews() {
        topBar = (TopBarView) findViewById(R.id.topBarView);
        topBar.setTitle(getString(R.string.top_forget_pwd));
        phoneEt=(EditText)findViewById(R.id.secretSetting_phoneEt);
        idCodeEt=(EditText)findViewById(R.id.secretSetting_IdCodeEt);
        getIdCodeTv=(TextView)findViewById(R.id.secretSetting_getIdCodeTv);
        getIdCodePromptLl=(LinearLayout)findViewById(R.id.secretSetting_getIdCodePromptLl);
        getIdCodeTimeTv=(TextView)findViewById(R.id.secretSetting_getIdCodeTimeTv);
        noMsgTv=(TextView)findViewById(R.id.secretSetting_noMsgTv);
        confirmTv=(TextView)findViewById(R.id.secretSetting_confirmTv);

        // 设置上次登录用户名
        String last_loginName = getSharedPreferences("LoginInfo", MODE_PRIVATE).getString("LoginName", "");
        // Only a non-empty value that passes CommonUtils.isValidPhone is used, so a non-phone
        // login name leaves the field blank.
        if (!TextUtils.isEmpty(last_loginName) && CommonUtils.isValidPhone(last_loginName)) {
            phoneEt.setText(last_loginName);
            // Puts the cursor after the pre-filled number.
            phoneEt.setSelection(last_loginName.length());
        }
    }
    private void initListeners(){
        topBar.setLeftIvClickListener(this);
        getIdCodeTv.setOnClickListener(this);
        noMsgTv.setOnClickListener(this);
        confirmTv.setOnClickListener(this);
    }

    /**
     * 用户的监听操作，点击事件
     */
    @Override
    public void onClick(View view) {
        // The phone is read and trimmed on every click, before the switch, so each branch sees the
        // field's current content.
        String phonenum=phoneEt.getText().toString().trim();
        switch (view.getId()){
            case R.id.topBar_LeftIv:
                finish();
                break;
            case R.id.secretSetting_getIdCodeTv:
                if(!TextUtils.isEmpty(phonenum)) {
                    // Disables the send view and shows a "sending" label at once so repeated taps
                    // cannot fire extra requests while this one runs.
                    getIdCodeTv.setEnabled(false);
                    getIdCodeTv.setText("发送中...");
                    AccountRequests accountRequests = new AccountRequests();
                    countDownTimer = new PollingHelper(handler, new ForgetPwdCodeCallback(this));
                    // Sends the SMS code with type "2"; the countdown helper, timer view, send
                    // view and prompt layout are passed so the request can drive the countdown
                    // display.
                    accountRequests.sendSmsCode(phonenum, this,"2", countDownTimer, getIdCodeTimeTv, getIdCodeTv, getIdCodePromptLl);
                }else{
                    Toast.makeText(this,getString(R.string.prompt_input_phone),Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.secretSetting_noMsgTv:
                DialogManager. getInstance().showNoMsgTwoDialog(this);
                break;
            case R.id.secretSetting_confirmTv:
                String idCodeStr=idCodeEt.getText().toString().trim();
                if(!TextUtils.isEmpty(idCodeStr)){
                    AccountHelper accountHelperTwo=new AccountHelper();
                    // Uses the phone number as typed now, which may differ from the number the
                    // code was sent to; no non-empty check on the phone happens here.
                    accountHelperTwo.verifyLostCode(phonenum, idCodeStr, activityRef.get(), loadingDialog);
                }else{
                    Toast.makeText(this,getString(R.string.prompt_input_verify_code),Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }
}
