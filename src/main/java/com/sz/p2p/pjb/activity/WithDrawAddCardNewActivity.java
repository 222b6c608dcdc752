/*
 * Collects a bank, a region and a branch for a withdrawal card, then binds a new card or updates
 * an existing one, depending on the Cmd_Type extra. onCreate reads the mode, sets up the views and
 * listeners, and requests the bank list straight away. The package-visible fields (selectedBank,
 * zone, the bank and branch lists, branchName) are the state that loadBranchList and the confirm
 * handler read. Update mode hides the card-number input and shows the passed bank name and card
 * number instead. Each failed check shows a short toast and stops the step that needed it.
 */
package com.sz.p2p.pjb.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sz.p2p.pjb.PjbApplication;
import com.sz.p2p.pjb.R;
import com.sz.p2p.pjb.account.AccountRequests;
import com.sz.p2p.pjb.account.BankCardApi;
import com.sz.p2p.pjb.address.AddressPickerDialog;
import com.sz.p2p.pjb.address.SingleWheelDialog;
import com.sz.p2p.pjb.base.BaseActivity;
import com.sz.p2p.pjb.custom.TopBarView;
import com.sz.p2p.pjb.config.ApiConfig;
import com.sz.p2p.pjb.entity.WithDrawAddCardInfoEntity;
import com.sz.p2p.pjb.login.UserInfoPrefs;
import com.sz.p2p.pjb.net.FormStringRequest;
import com.sz.p2p.pjb.utils.CommonUtils;
import com.sz.p2p.pjb.utils.RequestManager;

import java.util.ArrayList;

/**
 * 添加/修改提现银行卡界面
 */
public class WithDrawAddCardNewActivity extends BaseActivity implements
        View.OnClickListener {
    private TopBarView topBar;
    EditText cardNoEt;
    private RelativeLayout confirmLayout;
    private LinearLayout cardNumLayout;
    TextView bankNameTv;
    TextView addressTv;
    TextView bankTv;
    private TextView cardNameTv;
    private TextView msgTv;
    private TextView showTv;
    private RelativeLayout rootLayout;
    private TextView userNameTv;
    TextView clearTv;


    /**
     * Null until a bank is chosen; both the confirm handler and loadBranchList stop with a toast
     * while it is null.
     */
    WithDrawAddCardInfoEntity selectedBank;// 选择的银行
    /**
     * Labels shown by the bank wheel; the wheel is built from whatever this list holds at the
     * moment of the click.
     */
    ArrayList<String> bankNames = new ArrayList<String>();// 银行列表
    /**
     * Bank entities that findBankByName searches by their getName value.
     */
    ArrayList<WithDrawAddCardInfoEntity> bankList = new ArrayList<WithDrawAddCardInfoEntity>();
    /**
     * Labels for the branch wheel, which opens only while branchList below is non-empty.
     */
    ArrayList<String> branchNames = new ArrayList<String>();// 支行列表
    ArrayList<WithDrawAddCardInfoEntity> branchList = new ArrayList<WithDrawAddCardInfoEntity>();
    /**
     * Starts empty; the confirm handler refuses to submit while it still compares equal to the
     * empty literal, and the chosen value is then sent as the cnaps argument.
     */
    String branchName = "";// 选择的支行

    /**
     * Region used as the last path segment of the branch query; while it is null, loadBranchList
     * shows a toast and sends nothing.
     */
    String zone;
    int cmdType;// 1->增加借记卡 2->修改借记卡信息
    /**
     * Set only in update mode, from the CardId extra; it replaces the typed digits on submit and
     * names the card to update.
     */
    private String cardId;
    String bankName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_with_draw_add_card_new);
        // A missing extra falls back to 1, so the screen opens in add mode.
        this.cmdType = getIntent().getIntExtra("Cmd_Type", 1);
        initViews();
        bindListeners();
        loadBankList();
    }

    private void initViews() {
        this.topBar = (TopBarView) findViewById(R.id.topBarView);
        this.topBar.setTitle(getString(R.string.top_withdraw_add_card));
        this.cardNoEt = (EditText) findViewById(R.id.bankCardNoEt);
        CommonUtils.addBankCardFormatter(cardNoEt);
        this.confirmLayout = (RelativeLayout) findViewById(R.id.confirmRl);
        this.cardNumLayout = (LinearLayout) findViewById(R.id.ll_card_num);
        this.bankNameTv = (TextView) findViewById(R.id.bankNameTv);
        this.addressTv = (TextView) findViewById(R.id.tv_address);
        this.bankTv = (TextView) findViewById(R.id.tv_bank);
        this.cardNameTv = (TextView) findViewById(R.id.tv_card_name);
        this.msgTv = (TextView) findViewById(R.id.tv_msg);
        this.showTv = (TextView) findViewById(R.id.tv_show);
        this.rootLayout = (RelativeLayout) findViewById(R.id.rl_main);
        this.userNameTv = (TextView) findViewById(R.id.userNameTv);
        this.userNameTv.setText(UserInfoPrefs.getInstance().getRealName(this));
        this.clearTv = (TextView) this.findViewById(R.id.clearTv);

        // Update mode: the card number is fixed, so the input row is hidden and a read-only label
        // shows the bank name and card number from the extras.
        if (cmdType == 2) {
            this.topBar.setTitle(getString(R.string.top_update_withdraw_card));
            this.cardId = getIntent().getStringExtra("CardId");
            this.bankName = getIntent().getStringExtra("BankName");
            this.cardNumLayout.setVisibility(View.GONE);
            this.cardNameTv.setVisibility(View.VISIBLE);
            this.cardNameTv.setText(this.bankName + " "
                    + getIntent().getStringExtra("CardNo"));
        }
    }

    /**
     * 绑定事件
     */
    private void bindListeners() {
        this.topBar.setLeftIvClickListener(this);
        this.bankNameTv.setOnClickListener(this);
        this.addressTv.setOnClickListener(this);
        this.bankTv.setOnClickListener(this);
        this.confirmLayout.setOnClickListener(this);
        this.msgTv.setOnClickListener(this);
        this.rootLayout.setOnClickListener(this);
        this.clearTv.setOnClickListener(this);
        this.cardNoEt.addTextChangedListener(new CardNumberWatcher(this));
    }

    /**
     * 加载银行列表
     */
    private void loadBankList() {
        // Method 0 with a null body, plus the user id, name and avatar URL from PjbApplication;
        // loadBranchList builds its request the same way.
        FormStringRequest request = new FormStringRequest(0,
                ApiConfig.BASE_URL + "bank/v1/getBankList",
                new WithDrawBankListCallback(this),
                new WithDrawAddCardErrorCallback(this),
                null, PjbApplication.userId, PjbApplication.userName,
                PjbApplication.userAvatarUrl
                );
        RequestManager.getInstance(this).addToRequestQueue(request, this);
    }

    @Override
    public void onClick(View view) {
        // Any click hides the warning text first; only the tv_msg case shows it again.
        this.showTv.setVisibility(View.GONE);
        switch (view.getId()) {
        case R.id.topBar_LeftIv:
            finish();
            break;
        case R.id.bankNameTv:
            SingleWheelDialog wheel = new SingleWheelDialog(this, bankNames);
            wheel.show();
            wheel.setOnItemSelectedListener(new WithDrawBankSelectListener(this));
            break;
        case R.id.tv_address:
            AddressPickerDialog dialog = new AddressPickerDialog(this);
            // The address picker is opened with a preset region before it is shown.
            dialog.setSelectedRegion("\u4e0a\u6d77", "\u4e0a\u6d77\u5e02");
            dialog.show();
            dialog.setOnAddressSelectedListener(new WithDrawAreaSelectListener(this));
            break;

        case R.id.tv_bank:
            // With no branches loaded, this click does nothing.
            if (this.branchList.size() >= 1) {
                SingleWheelDialog singleWheelDialog = new SingleWheelDialog(
                        this, this.branchNames);
                singleWheelDialog.show();
                singleWheelDialog.setTitleText("\u5f00\u6237\u652f\u884c");
                singleWheelDialog.setOnItemSelectedListener(new WithDrawBranchSelectListener(this));
            }
            break;
        case R.id.confirmRl:
            String cardNo = "";

            // Add mode takes the typed number; update mode reuses the card id passed in.
            if (cmdType == 1) {
                cardNo = cardNoEt.getText().toString().trim();
            } else {
                cardNo = cardId;
            }
            // Spaces are stripped before checking and sending, so "6222 0000 1111" becomes
            // "622200001111".
            cardNo = cardNo.replaceAll(" ", "");
            // Checks run in this order: bank, then branch, then card number. Only the first
            // failure shows a toast.
            if (selectedBank == null) {
                Toast.makeText(this, "\u8bf7\u9009\u62e9\u5f00\u6237\u94f6\u884c", Toast.LENGTH_SHORT).show();
                return;
            }
            if (branchName == "") {
                Toast.makeText(this, "\u8bf7\u9009\u62e9\u586b\u5199\u652f\u884c", Toast.LENGTH_SHORT).show();
                return;
            }
            // The selected entity's name is sent as the bank code.
            String bankCode = selectedBank.getName();
            String cnaps = "" + branchName;
            // checkCardNo rejects only a null or empty number; it does not check length or format.
            if (checkCardNo(cardNo)) {
                // 执行增加或者修改操作
                switch (cmdType) {
                case 1:
                    // Both calls receive the activity from the inherited activityRef and the
                    // shared loadingDialog.
                    new AccountRequests().bindBankCard(bankCode, cardNo, "", cnaps, 2,
                            activityRef.get(), loadingDialog);
                    break;
                case 2:
                    // Update mode sends only the card id and branch value; bankCode and the card
                    // digits are checked above but not passed here.
                    new BankCardApi().updateBankCard(cardId,
                            "", cnaps, activityRef.get(), loadingDialog);
                    break;

                default:
                    break;
                }
            }
            break;
        case R.id.tv_msg:// 弹出警示语
            this.showTv.setVisibility(View.VISIBLE);
            break;
        case R.id.clearTv:
            this.cardNoEt.setText("");
            break;
        default:
            break;
        }
    }

    /**
     * 加载支行列表
     */
    protected void loadBranchList() {
        // Example: bank id 3 and zone 310101 give BASE_URL +
        // "bank/v1/listSubBranch/bank/3/zone/310101".
        StringBuilder url = new StringBuilder(ApiConfig.BASE_URL);
        url.append("bank/v1/listSubBranch").append("/bank/");
        // The bank is checked before the zone, so with neither chosen the user sees the bank
        // prompt.
        if (selectedBank != null) {
            url.append(selectedBank.getId()).append("/").append("zone").append("/");
            if (zone != null) {
                url.append(zone);
            } else {
                Toast.makeText(this, "\u8bf7\u9009\u62e9\u53bf/\u533a", Toast.LENGTH_SHORT).show();
                return;
            }
        } else {
            Toast.makeText(this, "\u8bf7\u9009\u62e9\u5f00\u6237\u94f6\u884c", Toast.LENGTH_SHORT).show();
            return;
        }
        FormStringRequest request = new FormStringRequest(0, url.toString(),
                new WithDrawBranchListCallback(this),
                new WithDrawAddCardErrorListener(this),
                null, PjbApplication.userId, PjbApplication.userName,
                PjbApplication.userAvatarUrl
                );
        RequestManager.getInstance(this).addToRequestQueue(request, this);
    }

    /**
     * 验证卡号
     */
    private boolean checkCardNo(String cardNum) {
        // TextUtils.isEmpty is true for both null and "", so a null update-mode id would also be
        // caught here.
        if (TextUtils.isEmpty(cardNum)) {
            Toast.makeText(this, "\u8bf7\u8f93\u5165\u5361\u53f7", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * 根据银行名称查找银行记录
     * @param bankname 银行名称
     * @param bankList 列表
     */
    final WithDrawAddCardInfoEntity findBankByName(String bankname, ArrayList<WithDrawAddCardInfoEntity> bankList) {
        // Walks the list in order and stops at the first entry whose name equals bankname; an
        // empty list returns null.
        WithDrawAddCardInfoEntity bank = null;
        for (int i = 0; i < bankList.size(); i++) {
            bank = bankList.get(i);
            if (bankname.equals(bank.getName())) {
                break;
            }
        }
        return bank;
    }
}
