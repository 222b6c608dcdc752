/*
 * Second step of recovering a forgotten login password: the user enters a new password, which is
 * submitted with the phone number and code from the launching intent. The launching intent must
 * carry "mobilePhone" and "code" extras; checkInput rejects the submit if either is empty. A
 * toggle switches the password field between masked and plain text and swaps the eye icon.
 */
package com.sz.p2p.pjb.activity;

import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sz.p2p.pjb.R;
import com.sz.p2p.pjb.account.AccountHelper;
import com.sz.p2p.pjb.base.BaseActivity;
import com.sz.p2p.pjb.custom.TopBarView;

/**
 *  找回登录密码-第二步
 */
public class ForgetLoginPwdStepTwoActivity extends BaseActivity implements View.OnClickListener{

    private TopBarView topBar;
    private EditText newPwdEt;
    private TextView confirmTv;
    private RelativeLayout pwdVisibleRl;
    private ImageView pwdVisibleCtrlIv;
    /**
     * Tracks whether the password is shown in plain text; it starts false, so the first tap
     * reveals it.
     */
    private boolean passwordVisible=false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_login_pwd_step_two);
        initViews();
        initListeners();
    }

    private void initViews(){
        topBar = (TopBarView) findViewById(R.id.topBarView);
        topBar.setTitle(getString(R.string.top_forget_pwd));
        newPwdEt=(EditText)findViewById(R.id.forgetpwd_step_two_NewPwdEt);
        confirmTv=(TextView)findViewById(R.id.forgetpwd_step_two_confirmTv);

        pwdVisibleRl=(RelativeLayout)findViewById(R.id.pwdVisibleRl);
        pwdVisibleCtrlIv=(ImageView)findViewById(R.id.pwdVisibleCtrlIv);

    }
    private void initListeners(){
        topBar.setLeftIvClickListener(this);
        confirmTv.setOnClickListener(this);
        pwdVisibleRl.setOnClickListener(this);
    }

    /**
     * 操作的监听
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.topBar_LeftIv:
                finish();
                break;
            case R.id.forgetpwd_step_two_confirmTv:
                if(checkInput()){
                    // The trimmed new password is sent, so leading or trailing spaces typed by the
                    // user are dropped.
                    new AccountHelper().resetPassword(getIntent().getStringExtra("mobilePhone"),newPwdEt.getText().toString().trim(),getIntent().getStringExtra("code"),activityRef.get(),loadingDialog);
                }
                break;
            case R.id.pwdVisibleRl:
                if (passwordVisible){
                    passwordVisible=false;
                    // Back to masked input: text class with the password variation.
                    newPwdEt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    pwdVisibleCtrlIv.setImageResource(R.drawable.pwd_visible_iv);
                }else{
                    passwordVisible=true;
                    // Shows the password as plain text.
                    newPwdEt.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    pwdVisibleCtrlIv.setImageResource(R.drawable.pwd_invisible_iv);
                }
                // Moves the cursor back to the end after the input type change; skipped when the
                // field is empty.
                String pwd = newPwdEt.getText().toString();
                if(!TextUtils.isEmpty(pwd)){
                    newPwdEt.setSelection(pwd.length());
                }
                break;
        }
    }

    /**
     * 检查密码的输入
     */
    private boolean checkInput(){
        String phone_num=getIntent().getStringExtra("mobilePhone");
        String code=getIntent().getStringExtra("code");
        // An empty new password is checked first, so its toast wins when several inputs are
        // missing.
        if(TextUtils.isEmpty(newPwdEt.getText().toString().trim())){
            Toast.makeText(this,"请输入新密码!",Toast.LENGTH_SHORT).show();
            return false;
        }if(TextUtils.isEmpty(phone_num)||TextUtils.isEmpty(code)){
            Toast.makeText(this,"请重新进行手机号验证!",Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }
}
