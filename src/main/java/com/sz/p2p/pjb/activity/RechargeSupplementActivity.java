/*
 * Screen for entering the phone number reserved for a bank card and submitting it for that card.
 * onCreate reads the card number, bank name, card id and user name from the launching Intent, then
 * initViews shows the name and a "bank name + card number" label, and setListeners sends every
 * click to onClick. Confirm sends the card id and the trimmed phone text to
 * BankCardApi.updateBankCard, but only if the text is exactly 11 characters long. A text watcher
 * shows the clear button only while the field has text.
 */
package com.sz.p2p.pjb.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sz.p2p.pjb.R;
import com.sz.p2p.pjb.account.BankCardApi;
import com.sz.p2p.pjb.base.BaseActivity;
import com.sz.p2p.pjb.custom.TopBarView;

/**
 * 补充充值界面
 */
public class RechargeSupplementActivity extends BaseActivity implements
    View.OnClickListener {

  //标题视图
  private TopBarView topBar;
  //“补充银行卡”的提示文字
  private TextView msgView;
  private TextView showView;
  private TextView userNameView;
  private TextView cardNameView;
  //预留手机号码
  EditText  phoneEdit;
  //清除预留手机号码文字按钮
  TextView clearView;
  //确认按钮布局
  private RelativeLayout  confirmLayout;
  //主布局
  private RelativeLayout  mainLayout;
  //银行卡号
  private String  bankCardNo = "";
  //bank_name
  private String  bankName = "";
  //银行卡ID
  private String  cardId = "";
  //姓名
  private String  userName = "";

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_recharge_supplement);
    // getStringExtra returns null for a missing extra, and that null replaces the empty default;
    // the label built in initViews would then contain the text null.
    bankCardNo = getIntent().getStringExtra("Bank_Card_No");
    cardId =  getIntent().getStringExtra("cardId");
    bankName = getIntent().getStringExtra("bankName");
    userName = getIntent().getStringExtra("USER_NAME");
    // initViews must run before setListeners, because the listeners are attached to views that
    // initViews looks up.
    initViews();
    setListeners();
  }

  /**
   * 初始化视图
   */
  private void initViews() {
    userNameView = (TextView) findViewById(R.id.userNameTv);
    msgView = (TextView) findViewById(R.id.tv_msg);
    cardNameView = (TextView) findViewById(R.id.tv_card_name);
    showView = (TextView) findViewById(R.id.tv_show);
    phoneEdit = (EditText) findViewById(R.id.bankCardPhoneEt);
    confirmLayout = (RelativeLayout) findViewById(R.id.confirmRl);
    mainLayout = (RelativeLayout) findViewById(R.id.rl_main);
    clearView =(TextView) findViewById(R.id.clearTv);
    userNameView.setText(userName);
    cardNameView.setText(bankName + " " + bankCardNo);

    topBar = (TopBarView) findViewById(R.id.topBarView);
    topBar.setTitle("补充银行卡");
  }

  /**
   * 设置控件监听器
   */
  private void setListeners() {
    msgView.setOnClickListener(this);
    confirmLayout.setOnClickListener(this);
    topBar.setLeftIvClickListener(this);
    mainLayout.setOnClickListener(this);
    clearView.setOnClickListener(this);
    //添加手机号码输入框里文字变化监听器
    phoneEdit.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The clear button follows the current length, so deleting the last digit hides it and
        // typing one digit shows it again.
        if(s.length()>0){
          clearView.setVisibility(View.VISIBLE);
        }else {
          clearView.setVisibility(View.GONE);
        }
      }

      @Override
      public void afterTextChanged(Editable s) {

      }
    });

  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.confirmRl:
        String cardPhoneString = phoneEdit.getText().toString().trim();
        // trim only strips outer spaces, so "138 0013 8000" with inner spaces is 13 characters
        // long and is rejected; the isEmpty test is already covered by the length check.
        if (!cardPhoneString.isEmpty() && cardPhoneString.length() == 11) {

          // BankCardApi does the rest with the activity from activityRef and the shared
          // loadingDialog; this screen does nothing more after the call.
          new BankCardApi().updateBankCard(cardId,cardPhoneString,"",activityRef.get(),loadingDialog);
        }else{
          Toast.makeText(RechargeSupplementActivity.this, "请输入正确的预留手机号", Toast.LENGTH_SHORT).show();
        }
        break;
      case R.id.topBar_LeftIv:
        //返回
        finish();
        break;
      case R.id.tv_msg:
        // The hint stays visible until a click reaches the default branch below.
        showView.setVisibility(View.VISIBLE);
        break;
      case R.id.clearTv:
        phoneEdit.setText("");
        break;
      // mainLayout is registered as a listener but has no case of its own, so tapping the
      // background lands here and hides the hint.
      default:
        showView.setVisibility(View.GONE);

    }
  }
}
