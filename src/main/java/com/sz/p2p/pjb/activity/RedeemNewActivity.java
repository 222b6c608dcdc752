/*
 * Redeem screen: the user enters an amount, picks a bank card, and then confirms with a trade
 * password. onCreate reads RedeemAmount (defaulting to "0") and FundId, builds the views,
 * registers CmdReceiver, and asks for the card list; parseBankCards turns a JSON reply into
 * bankCards and refreshes the list through updateCardList. Confirm validates the amount and the
 * selected card, then asks BankCardApi.calculateFee. CmdReceiver reacts to fee broadcasts: a zero
 * fee opens the password panel at once, any other fee opens WithDrawFeeActivity. A RESULT_OK with
 * confrim 1 also opens the panel. tv_confirm submits openFundWithdraw with the saved amount, the
 * card id and the password.
 */
package com.sz.p2p.pjb.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sz.p2p.pjb.PjbApplication;
import com.sz.p2p.pjb.R;
import com.sz.p2p.pjb.account.BankCardApi;
import com.sz.p2p.pjb.activity.with_draw.WithDrawFeeActivity;
import com.sz.p2p.pjb.adapter.WithdrawCardAdapter;
import com.sz.p2p.pjb.base.BaseActivity;
import com.sz.p2p.pjb.config.ApiConfig;
import com.sz.p2p.pjb.custom.TopBarView;
import com.sz.p2p.pjb.entity.BankCardEntity;
import com.sz.p2p.pjb.net.FormStringRequest;
import com.sz.p2p.pjb.utils.CommonUtils;
import com.sz.p2p.pjb.utils.ViewUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 赎回界面
 */
public class RedeemNewActivity extends BaseActivity implements
    View.OnClickListener {

  //标题视图
  private TopBarView topBar;
  //金额输入框
  private EditText amountEdit;
  //确认按钮
  private RelativeLayout  confirmLayout;
  //银行卡数据
  private ArrayList<BankCardEntity>  bankCards = new ArrayList<BankCardEntity>();
  //提现的金额
  String  amount = "";
  //银行卡列表，隐藏“查看更多”选项部分
  private ListView  bankCardList;
  //显示“查看更多”选项部分的布局
  private LinearLayout  cardsLayout;
  //银行卡列表适配器
  WithdrawCardAdapter bankCardAdapter;
  //底部添加银行卡布局
  private RelativeLayout  addCardLayout;
  //广播接收器
  private CmdReceiver  cmdReceiver;
  /**
   * While this screen is alive, broadcasts carrying this action reach CmdReceiver.
   */
  public static final String WITHDRAW_ACTION = "com.sp2p.invest.activity.WithDrawNewActivity";
  //操作命令类型
  private int  cmdType = 0;
  //提现密码布局
  private RelativeLayout pwdLayout;
  //提现密码输入框
  private EditText  pwdEdit;
  //提现密码清除按钮
  private ImageView  clearImage;
  //提现确认按钮
  private TextView  confirmView;
  //可赎回金额
  private String  redeemAmount = "0";
  //基金ID
  private String  fundId = "";
  //选中的银行卡ID
  private String  bankCardId = "";
  //选中的银行卡实体类
  private BankCardEntity  selectedCard = null;



  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_redeem_new);
    redeemAmount = getIntent().getStringExtra("RedeemAmount");
    // Falling back to "0" gives Double.valueOf in initViews and Float.parseFloat in
    // validateWithdraw a number to parse.
    redeemAmount = (redeemAmount == null?"0":redeemAmount);
    fundId = getIntent().getStringExtra("FundId");
    initViews();
    setListeners();
    loadBankCards();
    // updateCardList works on the list as it is at that moment; with the initial empty list it
    // hides both card views (case 0).
    updateCardList();
  }

  public static void start(Context context, String cardsList) {
    Intent intent = new Intent(context, RedeemNewActivity.class);
    intent.putExtra("cardsList", cardsList);
    context.startActivity(intent);
  }

  /**
   * 初始化视图
   */
  private void initViews() {
    topBar = (TopBarView) findViewById(R.id.topBarView);
    topBar.setTitle("赎回");
    amountEdit = (EditText) findViewById(R.id.amountEt);
    DecimalFormat format = new DecimalFormat("0.00");
    // DecimalFormat("0.00") always yields two decimals, for example 12345.6 becomes "12345.60"
    // before formatWithCommas. A non-numeric RedeemAmount would throw NumberFormatException here,
    // during onCreate.
    amountEdit.setHint("可赎回 " +CommonUtils.formatWithCommas(format.format(Double.valueOf(redeemAmount))) + "元");
    confirmLayout = (RelativeLayout) findViewById(R.id.confirmRl);
    bankCardList = (ListView) findViewById(R.id.withdraw_bankcardsListView);
    cardsLayout = (LinearLayout) findViewById(R.id.cardsLl);
    //银行卡列表适配器
    bankCardAdapter = new WithdrawCardAdapter(bankCards, this);
    bankCardList.setAdapter(bankCardAdapter);
    addCardLayout = (RelativeLayout) findViewById(R.id.withdraw_addCardLl);
    pwdLayout = (RelativeLayout) findViewById(R.id.rl_pwd);
    pwdEdit = (EditText) findViewById(R.id.et_pwd);
    clearImage = (ImageView) findViewById(R.id.iv_clear);
    confirmView =(TextView) findViewById(R.id.tv_confirm);
    cmdReceiver = new CmdReceiver();
    IntentFilter filter = new IntentFilter(WITHDRAW_ACTION);
    // Registering here, inside initViews, means CODE_FOUR and CODE_FIVE broadcasts are handled
    // from creation on.
    registerReceiver(cmdReceiver, filter);
  }

  /**
   * 设置控件监听器
   */
  private void setListeners() {
    topBar.setLeftIvClickListener(this);
    topBar.setRightText(this, "赎回说明");
    confirmLayout.setOnClickListener(this);
    addCardLayout.setOnClickListener(this);
    //提现密码清除按钮
    clearImage.setOnClickListener(this);
    //确认提现按钮
    confirmView.setOnClickListener(this);
    //提现密码布局
    pwdLayout.setOnClickListener(this);
    //银行卡选择按钮响应事件
    bankCardList.setOnItemClickListener(new RedeemBankCardClickListener(this));
  }

  @Override
  public void onClick(View v) {
    Intent intent = new Intent();

    switch (v.getId()) {
      case R.id.iv_clear:
        //隐藏提现密码布局
        pwdLayout.setVisibility(View.GONE);
        //清空提现密码输入框的值
        pwdEdit.setText("");
        pwdEdit.setVisibility(View.GONE);
        break;
      case R.id.tv_confirm:
        String pwdString = pwdEdit.getText().toString().trim();
        // length >= 6 already implies non-empty. The amount used is the one saved at the last
        // confirmRl click, not the field's current text.
        if (!pwdString.isEmpty() && pwdString.length()>=6) {
          new BankCardApi().openFundWithdraw(fundId,amount,bankCardId,pwdString,1,activityRef.get(),loadingDialog);
        }else{
          Toast.makeText(RedeemNewActivity.this, "请输入交易密码", Toast.LENGTH_SHORT).show();
        }
        break;
      case R.id.confirmRl:
        // Commas are removed so that "1,000" parses as 1000 in validateWithdraw.
        amount = amountEdit.getText().toString().trim().replace(",","");
        //验证提现金额及提现银行卡
        if (validateWithdraw(amount, bankCardId)) {
          // CmdReceiver's CODE_FIVE branch is where a fee value is acted on.
          new BankCardApi().calculateFee(amount,1,activityRef.get(),loadingDialog);
        }
        break;
      case R.id.topBar_LeftIv:
        //返回
        finish();
        break;
      case R.id.withdraw_addCardLl:
        //添加银行卡
        intent.setClass(this, WithDrawAddCardNewActivity.class);
        intent.putExtra("Cmd_Type", 1);
        startActivity(intent);
        break;
      case R.id.topBar_RightTv:
        //赎回说明
        intent.setClass(this, WithdrawExplainActivity.class);
        startActivity(intent);
        break;
    }
  }


  /**
   * 更新银行卡列表视图
   */
  private void updateCardList() {
    // Each row is counted as 48dp: one card gives 48, two give 96, three or more are capped at
    // 144, so no more than three rows are visible at once.
    LinearLayout.LayoutParams cardListLP = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT );
    int count = bankCards.size();
    switch (count) {
      case 0:
        cardsLayout.setVisibility(View.GONE);
        bankCardList.setVisibility(View.GONE);
        break;
      case 1:
        cardsLayout.setVisibility(View.VISIBLE);
        cardListLP.height = ViewUtils.dpToPx(this, 48.0F);
        bankCardList.setLayoutParams(cardListLP);
        bankCardList.setVisibility(View.VISIBLE);
        break;
      case 2:
        //没有更多按钮
        cardsLayout.setVisibility(View.VISIBLE);
        cardListLP.height = ViewUtils.dpToPx(this, 96.0F);
        bankCardList.setLayoutParams(cardListLP);
        bankCardList.setVisibility(View.VISIBLE);
        break;
      default:
        //列表高度最多显示三条记录
        cardsLayout.setVisibility(View.VISIBLE);
        cardListLP.height = ViewUtils.dpToPx(this, 144.0F);
        bankCardList.setLayoutParams(cardListLP);
        bankCardList.setVisibility(View.VISIBLE);
        break;
    }
    //设置默认选中的银行卡信息
    if (count != 0) {
      // The first card becomes the default, but selectCard ignores it if its branch name is empty.
      // bankCardId then keeps its old value, possibly "", and validateWithdraw asks the user to
      // pick a card.
      selectCard(bankCards.get(0));
    }

    //更新银行卡列表适配器
    bankCardAdapter.setCards(bankCards);
  }

  /**
   * 选中银行卡
   * @param card
   */
  void selectCard(BankCardEntity card){
    // Cards without a branch name can never become the selected card.
    if (TextUtils.isEmpty(card.getBranchBankName())) {
      return;
    }
    // Only the previous selection is cleared, so at most one card carries the flag. The icon may
    // be null if that card's row has not been bound yet.
    if (selectedCard!=null&&selectedCard.getCardStateIv()!=null) {
      selectedCard.getCardStateIv().setSelected(false);
      selectedCard.setIfSelected(false);
    }
    selectedCard = card;
    bankCardId = card.getBankCardId();
    //添加选择标识
    card.setIfSelected(true);
    //设置图标选择状态
    if (card.getCardStateIv() != null) {
      card.getCardStateIv().setSelected(true);
    }
  }

  /**
   * 验证提现数据
   *
   * @param amount
   * @param bankid
   * @return
   */
  private boolean validateWithdraw(String amount, String bankid) {
    // Checks run in a fixed order and the first failure shows its toast. Amount "50" fails the 100
    // minimum. With redeemAmount "500", an amount of "500.0005" is over by 0.0005, which is below
    // the 0.001 tolerance, so it passes. "abc" throws in parseFloat and the catch shows the
    // generic toast.
    boolean ifValid = false;

    try {

      //验证提现金额
      if (TextUtils.isEmpty(amount)) {
        Toast.makeText(this, "请输入提现金额", Toast.LENGTH_SHORT).show();

      }else if ( Float.parseFloat(amount) < 100) {
        Toast.makeText(this, "单次提现金额不能少于100元", Toast.LENGTH_SHORT).show();

      }else if ((Float.parseFloat(amount) - Float.parseFloat(redeemAmount)) > 0.001) {
        Toast.makeText(this, "提现金额大于可用余额", Toast.LENGTH_SHORT).show();

      }else if (TextUtils.isEmpty(bankid)) {
        Toast.makeText(this, "请选择提现银行卡", Toast.LENGTH_SHORT).show();

      }else{
        ifValid = true;
      }
    } catch (Exception e) {
      Toast.makeText(this, "输入有误！！！", Toast.LENGTH_SHORT).show();
    }
    return ifValid;
  }

  /**
   * 解析银行卡数据
   *
   * @param result
   */
  protected void parseBankCards(String result) {
    try {

      JSONObject object = new JSONObject(result);
      // If "result" is missing, array is null and array.length() throws; the catch shows the
      // data-error toast. If result is not JSON at all, the exception comes before clear(), so the
      // old cards stay.
      JSONArray array = object.optJSONArray("result");
      bankCards.clear();
      for (int i =0; i<array.length(); i++) {
        object = array.optJSONObject(i);
        BankCardEntity card = new BankCardEntity();
        card.setCardNo(object.optString("cardNo"));
        card.setBank_name(object.optString("bankName"));
        card.setBankCardId(object.optString("bankCardId"));
        String cardPhone = object.optString("mobilePhone");
        // A JSON null comes back from optString as the text "null", so it is mapped to an empty
        // string.
        if ("null".equals(cardPhone)) {
          cardPhone = "";
        }
        card.setMobilePhone(cardPhone);
        String branchName = object.optString("branchName");
        // An empty branch name here makes selectCard ignore this card later.
        if ("null".equals(branchName)) {
          branchName = "";
        }
        card.setBranchBankName(branchName);
        bankCards.add(card);
      }
      //更新银行卡列表适配器
      bankCardAdapter.setCards(bankCards);

      //更新银行卡列表视图
      updateCardList();
    } catch (Exception e) {
      e.printStackTrace();
      Toast.makeText(this, getString(R.string.prompt_data_error),
              Toast.LENGTH_SHORT).show();
    }
  }


  /**
   * 向服务器请求银行卡列表接口
   */
  private void loadBankCards () {

    // The reply and error listeners hold this activity, and the request carries the user id, name
    // and avatar URL from PjbApplication.
    FormStringRequest request = new FormStringRequest(0,
            ApiConfig.baseUrl + "bankcard/v1/listAll", new RedeemResponseListener(
            this),
            new RedeemErrorListener(this), null,PjbApplication.userId, PjbApplication.userName, PjbApplication.userAvatarUrl);

    loadingDialog.show(getSupportFragmentManager(), request,
            getClass().getName(), getString(R.string.prompt_loading));

  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Only resultCode is checked, so any RESULT_OK result is examined; the password panel opens
    // only when the extra confrim equals 1.
    switch (resultCode) {
      case RESULT_OK:
        if (data.getIntExtra("confrim",0)==1) {
          //显示提现密码布局
          pwdLayout.setVisibility(View.VISIBLE);
          pwdEdit.setVisibility(View.VISIBLE);
          pwdEdit.setFocusable(true);
          pwdEdit.setFocusableInTouchMode(true);
          pwdEdit.requestFocus();
        }
        break;
    }
  }

  /**
   * 广播接收器
   *
   */
  class CmdReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
      // cmdType is kept in a field. CODE_FOUR reloads the cards, for example after one has been
      // added; CODE_FIVE carries the fee and a rule URL.
      cmdType = intent.getIntExtra("CMD_TYPE", 0);
      switch (cmdType) {
        case CODE_FOUR://重新加载银行卡
          loadBankCards();
          break;
        case CODE_FIVE:
          Double fee = intent.getDoubleExtra("poundage", 0.0);
          String ruleUrl = intent.getStringExtra("ruleUrl");

          // Only an exact 0.0 skips the fee screen; any non-zero fee, however small, goes to
          // WithDrawFeeActivity first.
          if (fee == 0.0 ) {
            //显示提现密码布局
            pwdLayout.setVisibility(View.VISIBLE);
            pwdEdit.setVisibility(View.VISIBLE);
            pwdEdit.setFocusable(true);
            pwdEdit.setFocusableInTouchMode(true);
            pwdEdit.requestFocus();
          }else {
            WithDrawFeeActivity.start(RedeemNewActivity.this, fee , ruleUrl);
          }
          break;
      }
    }
  }

  /**
   * Possible CMD_TYPE values; CmdReceiver handles only CODE_FOUR and CODE_FIVE.
   */
  public static final int CODE_ONE = 1;
  public static final int CODE_TWO = 2;
  public static final int CODE_FOUR = 4;
  public static final int CODE_FIVE = 5;


}
