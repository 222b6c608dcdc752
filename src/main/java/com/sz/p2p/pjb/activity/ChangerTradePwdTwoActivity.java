/*
 * Drives the second step of changing the trade password, where the user confirms with an SMS
 * verification code. Opening the screen sends a code at once, and each tap on the resend view
 * sends another, each send with a fresh countdown helper. The confirm button sends the new
 * password (from the launching intent) and the typed code to AccountApi. The top bar, the "no
 * message" link and the customer service entries open dialogs or a web page.
 */
package com.sz.p2p.pjb.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sz.p2p.pjb.R;
import com.sz.p2p.pjb.account.AccountApi;
import com.sz.p2p.pjb.account.AccountRequests;
import com.sz.p2p.pjb.base.BaseActivity;
import com.sz.p2p.pjb.custom.TopBarView;
import com.sz.p2p.pjb.utils.DialogManager;
import com.sz.p2p.pjb.utils.PollingHelper;

import java.lang.ref.SoftReference;

/**
 * 更换交易密码2
 */
public class ChangerTradePwdTwoActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Soft reference to this activity, handed to the SMS request and the reset call; it must be
     * set before initViews because initViews already sends a code.
     */
    private SoftReference<Context> activityRef2;
    private TopBarView topBar;
    private TextView noMsgTv;
    private RelativeLayout confirmRl;
    private EditText codeEt;
    TextView getIdCodeTv,countTimeTv,promptTv;

    /**
     * Holds only the countdown helper made by the latest requestVerifyCode call; onDestroy stops
     * this one.
     */
    PollingHelper countDownTimer;
    private Handler handler = new Handler();

    /**
     * Entry point for this screen: the new trade password chosen in the previous step travels as
     * the "NewTradePwd" extra and is read back only when the user confirms.
     */
    public static void start(Context context, String pwd) {
        Intent starter = new Intent(context, ChangerTradePwdTwoActivity.class);
        starter.putExtra("NewTradePwd", pwd);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge_step_two);
        // Created before initViews, since initViews calls requestVerifyCode, which reads
        // activityRef2.
        activityRef2 = new SoftReference<Context>(this);
        initViews();
        initListeners();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (countDownTimer != null)
            countDownTimer.stopPolling();
    }

    private void initViews() {
        topBar = (TopBarView) findViewById(R.id.topBarView);
        topBar.setTitle(getString(R.string.top_change_trade_pwd));
        topBar.setRightIcon(R.drawable.phone_selector, 21, 21);
        getIdCodeTv=(TextView)findViewById(R.id.getIdCodeTv);
        confirmRl=(RelativeLayout)findViewById(R.id.confirmRl);
        promptTv=(TextView) findViewById(R.id.promptTv);
        promptTv.setVisibility(View.GONE);
        codeEt=(EditText)findViewById(R.id.phoneCodeEt);
        countTimeTv=(TextView) findViewById(R.id.countTimeTv);
        noMsgTv = (TextView) findViewById(R.id.noMsgTv);
        // Underlines the "no message received" text so it reads as a link.
        noMsgTv.getPaint().setUnderlineText(true);
        // Sends the first verification code as soon as the views exist, so the user does not have
        // to tap for it.
        requestVerifyCode();
    }

    private void initListeners() {
        topBar.setLeftIvClickListener(this);
        topBar.setRightIvClickListener(this);
        getIdCodeTv.setOnClickListener(this);
        noMsgTv.setOnClickListener(this);
        confirmRl.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // One intent and dialog manager per click; only the online service branch uses the intent.
        Intent intent = new Intent();
        DialogManager dialogManager = DialogManager.getInstance();
        switch (view.getId()) {
            case R.id.topBar_LeftIv:
                finish();
                break;
            // The top bar phone icon and the phone service entry share the same customer service
            // dialog.
            case R.id.topBar_RightIv://客服中心
            case R.id.phone_customServiceTv:
                dialogManager.showCustomServiceDialog(ChangerTradePwdTwoActivity.this);
                break;
            // Opens the online consultation page in WebViewActivity, passing a fixed title and URL
            // as extras.
            case R.id.customServiceTv:// 在线客服
                intent.setClass(ChangerTradePwdTwoActivity.this, WebViewActivity.class);
                intent.putExtra("Title", "在线咨询");
                intent.putExtra("Url", "http://chat10.live800.com/live800/chatClient/chatbox.jsp?companyID=YOUR_COMPANY_ID&jid=YOUR_JID&enterurl=file%3A%2F%2FC%3A\\Documents+and+Settings\\Administrator\\%E6%A1%8C%E9%9D%A2\\QQ%E5%9C%A8%E7%BA%BF%E5%AE%A2%E6%9C%8D%E6%BC%82%E6%B5%AE%E7%89%B9%E6%95%88%28%E6%94%AF%E6%8C%81%E6%8B%96%E5%8A%A8%29\\index.html&pagetitle=js%E6%82%AC%E6%B5%AEQQ%E5%9C%A8%E7%BA%BF%E5%AE%A2%E6%9C%8D%E4%BB%A3%E7%A0%81%28%E6%94%AF%E6%8C%81%E6%8B%96%E5%8A%A8%29&pagereferrer=&firstEnterUrl=file%3A%2F%2F%2FC%3A%");
                startActivity(intent);
                break;
            case R.id.getIdCodeTv:
                requestVerifyCode();
                break;
            case R.id.noMsgTv:
                dialogManager.showNoMsgTwoDialog(this);
                break;
            case R.id.confirmRl:
               // The typed code is trimmed, so input made only of spaces counts as empty and is
               // rejected with a toast.
               String pwd= codeEt.getText().toString().trim();
                if(TextUtils.isEmpty(pwd)){
                    Toast.makeText(this,getString(R.string.prompt_input_verify_code),Toast.LENGTH_SHORT).show();
                    return;
                }else{
                    AccountApi accountApi=new AccountApi();
                    // Sends the new password from the intent plus the code; loadingDialog is the
                    // one inherited from BaseActivity.
                    accountApi.resetDealPwd(getIntent().getStringExtra("NewTradePwd"),pwd,(BaseActivity)activityRef2.get(),loadingDialog);
                }
                break;
        }
    }

    /*获取验证码*/
    private void requestVerifyCode() {
        AccountRequests accountRequests = new AccountRequests();
        countDownTimer = new PollingHelper(handler, new ChangerTradePwdCountdownListener(this));
        accountRequests.sendMobilePhoneSmsCode(activityRef2.get(),"3",countDownTimer,getIdCodeTv,countTimeTv,promptTv);
    }
}
