/*
 * Lets the user withdraw available balance to one of their bound bank cards. The card list arrives
 * as JSON in the cardsList extra, is parsed before the views exist, and is shown in a list whose
 * height grows with the card count, with the first usable card preselected. Confirm validates the
 * amount and card, then asks BankCardApi for the fee. A receiver for ACTION_WITHDRAW_NEW reloads
 * cards on CMD_TYPE 4 and, on CMD_TYPE 5, either opens the password panel or the fee screen. The
 * password confirm finally sends the withdrawal. A startup request also checks whether a trade
 * password is set.
 */
package com.sz.p2p.pjb.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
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
import com.sz.p2p.pjb.custom.TopBarView;
import com.sz.p2p.pjb.config.ApiConfig;
import com.sz.p2p.pjb.entity.BankCardEntity;
import com.sz.p2p.pjb.net.AuthJsonRequest;
import com.sz.p2p.pjb.net.FormStringRequest;
import com.sz.p2p.pjb.utils.CommonUtils;
import com.sz.p2p.pjb.utils.RequestManager;
import com.sz.p2p.pjb.utils.ViewUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 新提现界面
 */
public class WithDrawNewActivity extends BaseActivity implements View.OnClickListener {

    /** 普通提现 */
    public static final int TYPE_NORMAL = 1;
    /** 二级密码 */
    public static final int TYPE_CHECK_DWD = 2;
    /** CMD_TYPE --> 常量 */
    public static final int CMD_REFRESH_CARDS = 4;
    /**
     * Broadcast command carrying a poundage (fee) and ruleUrl; see CardActionReceiver.
     */
    public static final int CMD_POUNDAGE = 5;

    /**
     * Action the receiver filters on; senders must put CMD_TYPE and, for fees, poundage and
     * ruleUrl extras.
     */
    public static final String ACTION_WITHDRAW_NEW = "com.sp2p.invest.activity.WithDrawNewActivity";

    /**
     * Starts at 0 and is passed as-is to requestWithdraw; when it equals TYPE_CHECK_DWD, the
     * checkDwdTv hint is shown with the password panel.
     */
    int withdrawType = 0;

    private TopBarView topBar;
    private EditText amountEt;
    private RelativeLayout confirmLayout;
    private ListView cardListView;// 银行卡列表
    private LinearLayout cardsLayout;
    WithdrawCardAdapter adapter;
    private RelativeLayout addCardLayout;
    private RelativeLayout pwdLayout;
    private EditText pwdEt;
    private ImageView clearIv;
    private TextView confirmTv;
    private TextView checkDwdTv;

    private CardActionReceiver receiver;

    /**
     * Cleared and refilled on every parseCardList call; the adapter is given this same list.
     */
    private ArrayList<BankCardEntity> cards = new ArrayList<BankCardEntity>();
    /**
     * Captured and comma-stripped on confirm, then reused by the password submit, so the
     * withdrawal sends the amount validated at the last confirm.
     */
    String amount = "";
    /**
     * Overwritten by each broadcast. Because it stays at CMD_REFRESH_CARDS after a refresh, later
     * parseCardList calls update the adapter and reselect a card.
     */
    private int cmdType = 0;
    /**
     * Stays "" until selectCard accepts a card; validateWithdraw rejects an empty id.
     */
    private String selectedCardId = "";// 提现的银行卡ID
    private BankCardEntity selectedCard = null;// 选择的银行卡

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdraw_new);
        String cardsList = getIntent().getStringExtra("cardsList");
        // Parsing runs before initViews while cmdType is still 0, so parseCardList skips the
        // adapter branch; the adapter is still null at this point.
        parseCardList(cardsList);
        initViews();
        bindListeners();
        // Must follow initViews because it sizes cardsLayout and cardListView and updates the
        // adapter.
        refreshCardList();
        checkTradePwdSetting();
    }

    /**
     * 启动Activity
     * @param context
     * @param cardsList 银行卡列表
     */
    public static void start(Context context, String cardsList) {
        Intent intent = new Intent(context, WithDrawNewActivity.class);
        intent.putExtra("cardsList", cardsList);// 传入银行卡列表
        context.startActivity(intent);
    }

    private void initViews() {
        this.topBar = (TopBarView) findViewById(R.id.topBarView);
        this.topBar.setTitle("\u63d0\u73b0");
        this.amountEt = (EditText) findViewById(R.id.amountEt);
        // The hint shows collectedInterest as the available balance, the same value
        // validateWithdraw compares against.
        this.amountEt.setHint("\u53ef\u7528\u4f59\u989d " + CommonUtils.formatWithCommas(PjbApplication.collectedInterest) + "\u5143");
        this.confirmLayout = (RelativeLayout) findViewById(R.id.confirmRl);
        this.cardListView = (ListView) findViewById(R.id.withdraw_bankcardsListView);
        this.cardsLayout = (LinearLayout) findViewById(R.id.cardsLl);
        this.adapter = new WithdrawCardAdapter(cards, this);
        this.cardListView.setAdapter(adapter);
        this.addCardLayout = (RelativeLayout) findViewById(R.id.withdraw_addCardLl);
        this.pwdLayout = (RelativeLayout) findViewById(R.id.rl_pwd);
        this.pwdEt = (EditText) findViewById(R.id.et_pwd);
        this.clearIv = (ImageView) findViewById(R.id.iv_clear);
        this.confirmTv = (TextView) findViewById(R.id.tv_confirm);
        this.checkDwdTv = (TextView) findViewById(R.id.check_dwd);

        this.receiver = new CardActionReceiver(); // 监听银行卡操作事件
        IntentFilter filter = new IntentFilter(ACTION_WITHDRAW_NEW);
        // From API 33 a runtime receiver must declare export status; RECEIVER_NOT_EXPORTED limits
        // it to broadcasts from this app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(this.receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(this.receiver, filter);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initViews; without it the receiver would outlive the
        // activity.
        unregisterReceiver(this.receiver);
    }

    /**
     * 绑定事件
     */
    private void bindListeners() {
        this.topBar.setLeftIvClickListener(this);
        this.topBar.setRightText(this, "\u63d0\u73b0\u8bf4\u660e");
        this.confirmLayout.setOnClickListener(this);
        this.addCardLayout.setOnClickListener(this);
        this.clearIv.setOnClickListener(this);
        this.confirmTv.setOnClickListener(this);
        this.pwdLayout.setOnClickListener(this);

        this.cardListView.setOnItemClickListener(new BankCardItemClickListener(this));
    }

    @Override
    public void onClick(View view) {
        // One Intent is shared by the branches that start another screen.
        Intent intent = new Intent();
        switch (view.getId()) {
        case R.id.topBar_LeftIv:
            finish();
            break;
        case R.id.topBar_RightTv:// 提现说明
            intent.setClass(this, WithdrawExplainActivity.class);
            startActivity(intent);
            break;
        case R.id.withdraw_addCardLl:
            intent.setClass(this, WithDrawAddCardNewActivity.class); // 跳转到添加银行卡页面
            // Opens the add-card screen in add mode.
            intent.putExtra("Cmd_Type", 1);
            startActivity(intent);
            break;
        case R.id.confirmRl: // 确定提现
            amount = this.amountEt.getText().toString().trim();//提现金额
            // Removes thousands separators: "1,200.50" becomes "1200.50".
            amount = amount.replace(",", "");//去除","
            if (!validateWithdraw(amount, selectedCardId)) {//验证数据正确性
                return;
            }
            // Fee lookup for the validated amount; the password panel is only revealed later by
            // the receiver or onActivityResult.
            new BankCardApi().calculateFee(amount, 1, activityRef.get(), loadingDialog);// 验证提现费率
            break;
        case R.id.iv_clear:
            // Closing the panel also wipes the typed password.
            this.pwdLayout.setVisibility(View.GONE);
            this.pwdEt.setText("");
            this.pwdEt.setVisibility(View.GONE);
            break;
        case R.id.tv_confirm:
            String pwd = this.pwdEt.getText().toString().trim();
            // Any password shorter than 6 characters is rejected.
            if (pwd.isEmpty() || pwd.length() < 6) {
                Toast.makeText(this, "\u8bf7\u8f93\u5165\u4ea4\u6613\u5bc6\u7801", Toast.LENGTH_SHORT).show();
                return;
            }
            // Sends the amount kept from the last confirm, the selected card id and withdrawType.
            new BankCardApi().requestWithdraw(amount, selectedCardId, pwd, this.withdrawType, activityRef.get(), loadingDialog);
            break;
        default:
            break;
        }
    }

    /**
     * 刷新卡片列表，默认第一个为选中状态
     */
    private void refreshCardList() {
        // The list is sized to 48 dp per card and capped at three rows: 1 card gives 48 dp, 2 give
        // 96 dp, and 5 give 144 dp.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        int len = cards.size();
        switch (len){
        case 0:
            cardsLayout.setVisibility(View.GONE);
            cardListView.setVisibility(View.GONE);
            break;
        case 1:
            cardsLayout.setVisibility(View.VISIBLE);
            lp.height = ViewUtils.dpToPx(this, 48);
            cardListView.setLayoutParams(lp);
            cardListView.setVisibility(View.VISIBLE);
            break;
        case 2:
            cardsLayout.setVisibility(View.VISIBLE);
            lp.height = ViewUtils.dpToPx(this, 96);
            cardListView.setLayoutParams(lp);
            cardListView.setVisibility(View.VISIBLE);
            break;
        default:
            cardsLayout.setVisibility(View.VISIBLE);
            lp.height = ViewUtils.dpToPx(this, 144);
            cardListView.setLayoutParams(lp);
            cardListView.setVisibility(View.VISIBLE);
            break;
        }
        // Preselects the first card; selectCard ignores it if it has no branch name.
        if (len != 0) {// 默认第一个银行卡为选中状态
            selectCard(cards.get(0));
        }
        adapter.setCards(cards);
    }

    /**
     * 选择某个卡
     * @param card
     */
    void selectCard(BankCardEntity card) {
        // A card with an empty branch name cannot be selected; if the first card has none,
        // selectedCardId stays "" and confirm shows the choose-card toast.
        if (TextUtils.isEmpty(card.getBranchBankName())) {
            return;
        }
        // The previous card is cleared only when its state icon is present; its selected flag is
        // reset inside the same check.
        if (this.selectedCard != null
                && this.selectedCard.getCardStateIv() != null) {
            this.selectedCard.getCardStateIv().setSelected(false);
            this.selectedCard.setIfSelected(false);
        }
        this.selectedCard = card;
        this.selectedCardId = this.selectedCard.getBankCardId();
        card.setIfSelected(true);
        if (card.getCardStateIv() != null) {
            card.getCardStateIv().setSelected(true);
        }
    }

    /**
     * 验证提现必填项
     */
    private boolean validateWithdraw(String amountStr, String bankCardId) {
        try {
            if (TextUtils.isEmpty(amountStr)) {
                Toast.makeText(this, "\u8bf7\u8f93\u5165\u63d0\u73b0\u91d1\u989d", Toast.LENGTH_SHORT).show();
                return false;
            }
            // Both strings are parsed as float, so a non-numeric amount or balance throws into the
            // catch and shows the generic input-error toast.
            float available = Float.parseFloat(PjbApplication.collectedInterest);
            float amountFloat = Float.parseFloat(amountStr);
            // Allows a small float tolerance: with a balance of 250.00, an amount of 250.0005
            // passes, while 250.01 is rejected.
            if (amountFloat - available > 0.001) {
                Toast.makeText(this, "\u63d0\u73b0\u91d1\u989d\u5927\u4e8e\u53ef\u7528\u4f59\u989d", Toast.LENGTH_SHORT).show();
                return false;
            }
            // The minimum is checked after the balance, so "50" against a balance of 20 shows the
            // over-balance toast, not the minimum one.
            if (amountFloat < 100) {
                Toast.makeText(this, "\u5355\u6b21\u63d0\u73b0\u91d1\u989d\u4e0d\u80fd\u5c11\u4e8e100\u5143", Toast.LENGTH_SHORT).show();
                return false;
            }
            if (TextUtils.isEmpty(bankCardId)) {
                Toast.makeText(this, "\u8bf7\u9009\u62e9\u63d0\u73b0\u94f6\u884c\u5361", Toast.LENGTH_SHORT).show();
                return false;
            }

        } catch (Exception e) {
            Toast.makeText(this, "\u8f93\u5165\u9519\u8bef", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * 解析银行列表
     * @param result 银行列表
     */
    protected void parseCardList(String result) {
        // Malformed JSON or a missing "result" array ends in the catch with a data-error toast.
        try {
            JSONObject resObj = new JSONObject(result);
            JSONArray cardArray = resObj.optJSONArray("result");
            cards.clear();
            JSONObject cardObj;
            for (int i = 0; i < cardArray.length(); i++) { // 解析银行卡
                cardObj = cardArray.optJSONObject(i);
                BankCardEntity card = new BankCardEntity();
                card.setCardNo(cardObj.optString("cardNo")); // 设置银行卡号
                card.setBank_name(cardObj.optString("bankName")); // 设置银行卡名称
                card.setBankCardId(cardObj.optString("bankCardId")); // 设置银行卡Id
                String mobilePhone = cardObj.optString("mobilePhone");
                // optString returns the text "null" for a JSON null, so it is mapped to an empty
                // phone.
                if ("null".equals(mobilePhone)) {
                    card.setMobilePhone("");
                } else {
                    card.setMobilePhone(cardObj.optString("mobilePhone")); // 设置银行卡中预留的移动电话
                }
                String branchBank = cardObj.optString("branchName");
                // Same "null" mapping for the branch; an empty branch later makes selectCard
                // ignore the card.
                if ("null".equals(branchBank)) {
                    card.setBranchBankName("");
                } else {
                    card.setBranchBankName(cardObj.optString("branchName")); // 设置支行名称
                }
                cards.add(card);
            }
            // 默认选择
            if (cmdType == CMD_REFRESH_CARDS) {
                adapter.setCards(cards);
                selectCard(cards.get(0));
            }
            int cardsSize = cards.size();
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, getString(R.string.prompt_data_error), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 重新加载所有的银行卡
     */
    private void loadCardList() {
        FormStringRequest request = new FormStringRequest(0,
                ApiConfig.BASE_URL + "bankcard/v1/listAll",
                new WithDrawResponseCallback(this),
                new WithDrawErrorCallback(this),
                null, PjbApplication.userId, PjbApplication.userName,
                PjbApplication.userAvatarUrl
                );
        // Unlike the other requests, this one is handed to the loading dialog, which shows a
        // loading prompt while it runs.
        loadingDialog.showWithRequest(getSupportFragmentManager(), request, getClass().getName(), getString(R.string.prompt_loading));
    }

    /**
     * 验证是否设置了二级密码
     */
    private void checkTradePwdSetting() {
        // The check posts an empty JSON object; the user fields and device token are the only
        // inputs.
        JSONObject params = null;
        try {
            params = new JSONObject("{}");
        } catch (Exception e) {
        }
        AuthJsonRequest request = new AuthJsonRequest(ApiConfig.BASE_URL + "userHome/v1/checkSetDwd/",
                params, new DealPwdStatusCallback(this),
                new WithDrawErrorListener(this),
                PjbApplication.userId, PjbApplication.userName,
                PjbApplication.userAvatarUrl, PjbApplication.deviceToken
                );
        RequestManager.getInstance(this).addToRequestQueue(request, this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the result code is examined; requestCode is ignored, so any OK result with confrim
        // 1 opens the password panel.
        switch (resultCode) {
        case RESULT_OK:
            int confrim = data.getIntExtra("confrim", 0);
            if (confrim == 1) {
                this.pwdLayout.setVisibility(View.VISIBLE);
                this.pwdEt.setVisibility(View.VISIBLE);
                this.pwdEt.setFocusable(true);
                this.pwdEt.setFocusableInTouchMode(true);
                this.pwdEt.requestFocus();
                if (this.withdrawType == TYPE_CHECK_DWD) {
                    this.checkDwdTv.setVisibility(View.VISIBLE);
                }
            }
            break;
        default:
            break;
        }
    }

    class CardActionReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Stored on the activity, not locally, so parseCardList can see the last command.
            WithDrawNewActivity.this.cmdType = intent.getIntExtra("CMD_TYPE", 0);
            switch (cmdType) {
            case CMD_REFRESH_CARDS:// 刷新银行卡列表
                loadCardList();
                break;
            case CMD_POUNDAGE:// 手续费
                Double poundage = intent.getDoubleExtra("poundage", 0d);
                String ruleUrl = intent.getStringExtra("ruleUrl");
                // A zero fee skips the fee screen and opens the password panel at once, the same
                // way onActivityResult does.
                if (poundage == 0) {
                    pwdLayout.setVisibility(View.VISIBLE);
                    pwdEt.setVisibility(View.VISIBLE);
                    pwdEt.setFocusable(true);
                    pwdEt.setFocusableInTouchMode(true);
                    pwdEt.requestFocus();
                    if (withdrawType == TYPE_CHECK_DWD) {
                        checkDwdTv.setVisibility(View.VISIBLE);
                    }
                    break;
                }
                // A non-zero fee shows the fee and rule URL first.
                WithDrawFeeActivity.start(WithDrawNewActivity.this, poundage, ruleUrl);
                break;

            default:
                break;
            }
        }
    }
}
