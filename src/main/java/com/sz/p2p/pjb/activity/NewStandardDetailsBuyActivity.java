/*
 * Purchase screen for one product, opened through start with a product index and a title. Every
 * onResume reloads the detail from the fixIncome financeDetail endpoint. showDetail fills the
 * product views and stores the rate, term and remaining amount for later use. From borrowStatus
 * and remainTime it picks the refresh, countdown, buy or sold-out layout. On confirm,
 * validateAmount checks the typed amount against the remaining amount; the title "新手标" submits
 * through InvestRequestHelper directly, and other titles go to YhqBuyActivity. A receiver
 * registered in bindListeners and unregistered in onDestroy reloads the detail when a broadcast
 * with ACTION and CMD_TYPE CMD_REFRESH arrives.
 */
package com.sz.p2p.pjb.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sz.p2p.pjb.PjbApplication;
import com.sz.p2p.pjb.R;
import com.sz.p2p.pjb.account.InvestRequestHelper;
import com.sz.p2p.pjb.activity.yhq.YhqBuyActivity;
import com.sz.p2p.pjb.base.BaseActivity;
import com.sz.p2p.pjb.config.ApiConfig;
import com.sz.p2p.pjb.custom.ResizeLayout;
import com.sz.p2p.pjb.custom.TopBarView;
import com.sz.p2p.pjb.net.AuthJsonRequest;
import com.sz.p2p.pjb.utils.CommonUtils;
import com.sz.p2p.pjb.utils.PollingHelper;
import com.sz.p2p.pjb.utils.ViewUtils;

import java.text.DecimalFormat;

import org.json.JSONObject;

public class NewStandardDetailsBuyActivity extends BaseActivity implements
        OnClickListener {

    private TopBarView topBar;
    private InputMethodManager inputMethodManager;
    private DecimalFormat decimalFormat;
    private View contentView;

    private RelativeLayout moreInfoLayout, limitLayout;

    private LinearLayout userInfoLayout, refreshInvestLayout, notSaleOverLayout;
    LinearLayout profitsGetLayout, disableInvestLayout, enableInvestLayout;
    private TextView titleDescTv, yearProfitTv,newStandardTv,
            deadlineTv, payBackTimeTv, borrowBankTv, remainCirculationTv;
    private TextView usableSumTv, refreshTv;
    TextView promptProfitTv;

    private RelativeLayout newStandardLayout, firstLayout;
    private EditText buyAmountEt;
    private TextView confirmTv;
    TextView remainTimeTv;
    private ImageView saleOverIv;
    // 定时
    PollingHelper countDown;
    /**
     * Product id sent to the detail endpoint and passed on at purchase; 0 when the Index extra is
     * absent.
     */
    private int index = 0;
    /**
     * Compared with "新手标" in showDetail and onClick to choose both the layout and the purchase
     * route.
     */
    private String title = "";
    /**
     * Given to each PollingHelper as its handler. Its message 1 scrolls the content to the top or
     * 260dp down, depending on arg1.
     */
    ScrollHandler scrollHandler = new ScrollHandler();
    boolean keyboardOpen = false;
    /**
     * annualRate, deadlineDays and remainCirculation start at 0 and are set by showDetail.
     * remainCirculation is the upper bound in validateAmount, and annualRate is forwarded on
     * confirm.
     */
    float annualRate = 0;
    float deadlineDays = 0;
    float remainCirculation = 0;
    /**
     * Stays empty until a detail response supplies borrowDetailURL; the more-info row opens it.
     */
    private String borrowDetailUrl = "";
    private float usableSum = 0;

    /**
     * @param context
     * @param index   标的ID
     * @param title   标题
     */
    public static void start(Context context, int index, String title) {
        Intent intent = new Intent(context,
                NewStandardDetailsBuyActivity.class);
        intent.putExtra("Index", index);
        intent.putExtra("Title", title);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_ppb_invest_buy);
        inputMethodManager = (InputMethodManager) this.getApplicationContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // Two fixed decimals, so a rate of 9.5 shows as "9.50".
        decimalFormat = new DecimalFormat("0.00");
        index = getIntent().getIntExtra("Index", 0);
        title = getIntent().getStringExtra("Title");
        findViews();
        bindListeners();
    }

    @Override
    public void onResume() {
        // Reloading on every resume refreshes the remaining amount and status after returning from
        // a purchase or registration screen.
        super.onResume();
        loadDetail(index);
    }

    /**
     * 监听根布局的尺寸变化
     */
    private void setupResizeListener() {
        ((ResizeLayout) findViewById(R.id.root_layout))
                .setOnResizeListener(new NewStandardDetailsBuyResizeListener(this));
    }

    private void findViews() {
        topBar = (TopBarView) findViewById(R.id.topBarView);
        topBar.setTitle("产品购买");
        newStandardLayout = (RelativeLayout) findViewById(R.id.new_standart_rl);
        firstLayout=(RelativeLayout)findViewById(R.id.rl_first);
        limitLayout=(RelativeLayout)findViewById(R.id.rl_limit);
        newStandardTv=(TextView) findViewById(R.id.new_standard_tv);
        titleDescTv = (TextView) findViewById(R.id.invest_details_titleDescTv);
        yearProfitTv = (TextView) findViewById(R.id.invest_details_yearProfitTv);
        deadlineTv = (TextView) findViewById(R.id.invest_details_deadlineTv);
        payBackTimeTv = (TextView) findViewById(R.id.payBackTimeTv);
        remainCirculationTv = (TextView) findViewById(R.id.invest_details_remainCirculationNumberTv);
        usableSumTv = (TextView) findViewById(R.id.invest_details_usableSumTv);
        buyAmountEt = (EditText) findViewById(R.id.invest_details_buyAmountEt);
        confirmTv = (TextView) findViewById(R.id.invest_details_confirmTv);
        borrowBankTv = (TextView) findViewById(R.id.invest_details_borrow_bankTv);
        moreInfoLayout = (RelativeLayout) findViewById(R.id.moreInfoRL);
        promptProfitTv = (TextView) findViewById(R.id.invest_details_promptProfitTv);
        userInfoLayout = (LinearLayout) findViewById(R.id.invest_details_userInfoLl);
        profitsGetLayout = (LinearLayout) findViewById(R.id.profitsGetLl);
        disableInvestLayout = (LinearLayout) findViewById(R.id.disableInvestLl);
        enableInvestLayout = (LinearLayout) findViewById(R.id.enableInvestLl);
        refreshInvestLayout = (LinearLayout) findViewById(R.id.refreshInvestLl);

        refreshTv = (TextView) findViewById(R.id.refreshTv);
        remainTimeTv = (TextView) findViewById(R.id.remainTimeTv);
        notSaleOverLayout = (LinearLayout) findViewById(R.id.notSaleOverLl);
        saleOverIv = (ImageView) findViewById(R.id.saleOverIv);
    }

    private void bindListeners() {
        topBar.setLeftIvClickListener(this);
        refreshTv.setOnClickListener(this);
        moreInfoLayout.setOnClickListener(this);
        confirmTv.setOnClickListener(this);
        buyAmountEt.addTextChangedListener(new NewStandardDetailsBuyAmountWatcher(this));
        // Registered here and unregistered in onDestroy, so the activity receives refresh
        // broadcasts for its whole lifetime.
        refreshReceiver = new RefreshReceiver();
        IntentFilter filter = new IntentFilter(ACTION);
        registerReceiver(refreshReceiver, filter);
    }
    /**
     * 加载投资详情
     */
    public void loadDetail(int id) {
        // Each reload clears the typed amount, because the remaining amount it was checked against
        // may have changed.
        buyAmountEt.setText("");
        JSONObject jsonObject = null;
        try {
            // Index 42 gives {"id":"42"}. A parse exception is swallowed, leaving the body null.
            jsonObject = new JSONObject("{\"id\":\""+id+"\"}");
        } catch (Exception e) {

        }
        // Unlike the other detail requests, this one also sends the user's avatar URL and device
        // token.
        AuthJsonRequest authJsonRequest = new AuthJsonRequest(
                ApiConfig.URL + "fixIncome/v1.2/financeDetail",
                jsonObject, new NewStandardDetailsBuyResponseListener(this),
                new NewStandardDetailsBuyErrorListener(this), PjbApplication.userId,
                PjbApplication.userName, PjbApplication.userAvatarUrl,
                PjbApplication.deviceToken);
        // 通过FragmentManger执行网络请求
        loadingDialog.show(getSupportFragmentManager(), authJsonRequest,
                getClass().getName(), getString(R.string.prompt_loading));
    }

    /**
     * 展示理财详情
     */
    void showDetail(JSONObject response) {
        try {
            JSONObject result = response.optJSONObject("result");
            borrowDetailUrl = result.optString("borrowDetailURL", "");
            JSONObject borrowDetailJSON = result
                    .optJSONObject("borrowDetailMap");
            // The new-user title shows a separate set of layouts and puts the borrow title in
            // newStandardTv; other titles use titleDescTv.
            if(title.equals("新手标")){
                newStandardLayout.setVisibility(View.VISIBLE);
                firstLayout.setVisibility(View.VISIBLE);
                limitLayout.setVisibility(View.VISIBLE);
                titleDescTv.setVisibility(View.GONE);
                newStandardTv.setText(borrowDetailJSON.optString("borrowTitle"));
            }else {
                titleDescTv.setVisibility(View.VISIBLE);
                titleDescTv.setText(borrowDetailJSON.optString("borrowTitle"));
            }
            // A non-numeric annualRate throws here, and the catch below shows the data-error
            // toast. Views already filled stay as they are.
            yearProfitTv.setText(decimalFormat.format(Double
                    .parseDouble(borrowDetailJSON.optString("annualRate")))
                    + "%");
            deadlineTv.setText(borrowDetailJSON.optString("deadline") + "天");
            payBackTimeTv.setText(borrowDetailJSON.optString("repayDate", ""));
            borrowBankTv.setText(borrowDetailJSON.optString("borrow_bank"));
            remainCirculationTv.setText(CommonUtils.formatWithCommas(borrowDetailJSON.optString("remainCirculationNumber"))
                    + "元");
            // A missing remainTime counts as 0, which for status 1 or 8 selects the refresh layout
            // instead of the countdown.
            int remainTime = borrowDetailJSON.optInt("remainTime",0);
            remainCirculation = Float.parseFloat(borrowDetailJSON
                    .optString("remainCirculationNumber"));
            int borrowStatus = borrowDetailJSON.optInt("borrowStatus");
            // Status 1 or 8: with no remaining time, only the refresh section shows; otherwise the
            // disabled section shows while a countdown runs. Status 2 shows the buy area and
            // enables confirm. Any other status shows the sold-out image.
            if (borrowStatus==1||borrowStatus==8) {
                if(remainTime == 0) {
                    enableInvestLayout.setVisibility(View.GONE);
                    disableInvestLayout.setVisibility(View.GONE);
                    refreshInvestLayout.setVisibility(View.VISIBLE);
                }else{
                    enableInvestLayout.setVisibility(View.GONE);
                    disableInvestLayout.setVisibility(View.VISIBLE);
                    refreshInvestLayout.setVisibility(View.GONE);
                    // 定时
                    countDown = new PollingHelper(scrollHandler, new NewStandardDetailsBuyCountdownListener(
                            this));
                    // A new helper is built for each response that needs a countdown, starting
                    // from remainTime. onDestroy stops whichever helper countDown holds last.
                    countDown.stopPolling();
                    countDown.startPolling((int)remainTime);
                }
            } else if(borrowStatus==2){
                notSaleOverLayout.setVisibility(View.VISIBLE);
                saleOverIv.setVisibility(View.GONE);
                confirmTv.setEnabled(true);
            } else {
                notSaleOverLayout.setVisibility(View.GONE);
                saleOverIv.setVisibility(View.VISIBLE);

            }
            annualRate = Float.parseFloat(borrowDetailJSON.optString("annualRate"));
            deadlineDays = Float.parseFloat(borrowDetailJSON.optString("deadline"));
            JSONObject userJSON = result.optJSONObject("userMap");
            if (userJSON != null) {
                userInfoLayout.setVisibility(View.VISIBLE);
                // This local shadows the usableSum field. An empty value shows "0元" and leaves the
                // field unchanged.
                String usableSum = userJSON.optString("usableSum", "");
                if ("".equals(usableSum)) {
                    usableSumTv.setText("0元");
                } else {
                    usableSumTv.setText(CommonUtils.formatWithCommas(decimalFormat
                            .format(Double.parseDouble(usableSum))) + "元");
                    // optInt reads the balance as an integer, so a balance of 123.45 is stored as
                    // 123.
                    this.usableSum = (float) userJSON.optInt("usableSum");
                }
            } else {
                userInfoLayout.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            // Any exception while parsing or filling views ends with this toast; values already
            // assigned are kept.
            Toast.makeText(this, getString(R.string.prompt_data_error),
                    Toast.LENGTH_SHORT).show();
        }
    }
    private RefreshReceiver refreshReceiver;
    public static final String ACTION = "com.sp2p.invest.NewStandardDetailsBuyActivity";
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // countDown stays null unless a countdown was started, so the check is needed before
        // stopping it.
        if (countDown != null) {
            countDown.stopPolling();
        }
        unregisterReceiver(refreshReceiver);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.topBar_LeftIv:
                finish();
                break;
            case R.id.refreshTv:
                loadDetail(index);
                break;
            case R.id.invest_details_confirmTv:
                // With no user id, the app sets startupMode to 2 and opens registration instead of
                // buying.
                if (TextUtils.isEmpty(PjbApplication.userId)) {
                    PjbApplication.startupMode = 2;
                    startActivity(new Intent(this, RegistActivity.class));
                } else {
                    // Commas typed or formatted into the field are stripped, so "1,000" becomes
                    // "1000" before validation.
                    String buyAmount = buyAmountEt.getText().toString().trim().replaceAll(",", "");
                    boolean result = validateAmount(buyAmount);
                    if (result) {
                        // The new-user product invests right away with type 3. Other products pass
                        // the amount, index and rate to the coupon purchase screen.
                        if(title.equals("新手标")){
                            InvestRequestHelper invest = new InvestRequestHelper();
                            invest.investStandard(buyAmount, this, loadingDialog,
                                    annualRate, index, 3);
                        }else {
                            Intent myIntent = new Intent(getApplication(),
                                    YhqBuyActivity.class);
                            myIntent.putExtra("buyAmount", buyAmount);
                            myIntent.putExtra("invest_index", index);
                            myIntent.putExtra("annualRate", annualRate);
                            startActivity(myIntent);
                        }
                    }
                }
                break;
            case R.id.moreInfoRL:
                WebViewActivity.start(this, "更多详情", borrowDetailUrl, 1, 0, 0);
                break;

        }
    }

    /**
     * The check against the remaining amount runs before the non-positive check. With 500
     * remaining, 500.0005 passes because the excess is under 0.001, while 501 is rejected. An
     * empty input shows the input prompt and returns false.
     */
    private boolean validateAmount(String buyAmount) {
        boolean isOk = false;
        if (TextUtils.isEmpty(buyAmount)) {
            Toast.makeText(this, getString(R.string.prompt_investdetail_input_amount),
                    Toast.LENGTH_SHORT).show();
        } else {
            float buyAmountFloat = Float.parseFloat(buyAmount);
            if (buyAmountFloat-remainCirculation>0.001) {
                Toast.makeText(this, "购买金额大于剩余金额", Toast.LENGTH_SHORT).show();
            }
            else if (buyAmountFloat <= 0) {
                Toast.makeText(this,
                        getString(R.string.prompt_investdetail_input_amount2),
                        Toast.LENGTH_SHORT).show();
            } else {
                isOk = true;
            }
        }
        return isOk;
    }

    class ScrollHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // arg1 of 1 scrolls back to the top; any other value scrolls 260dp down,
                    // converted to pixels for this screen's density.
                    if (msg.arg1 == 1) {
                        contentView.scrollTo(0, 0);
                    } else {
                        int height = ViewUtils.dpToPx(
                                NewStandardDetailsBuyActivity.this, 260);
                        contentView.scrollTo(0, height);
                    }
                    break;
            }

            super.handleMessage(msg);
        }

    }

    private static final int FLAG_FIRST = 1;
    private static final int FLAG_SECOND = 2;
    private static final int FLAG_DEFAULT = FLAG_FIRST;

    class RefreshReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only broadcasts carrying this activity's ACTION are handled. A missing CMD_TYPE
            // reads as 0, so nothing happens.
            if (ACTION.equalsIgnoreCase(intent.getAction())) {
                int flag = intent.getIntExtra("CMD_TYPE", 0);
                switch (flag) {
                    case CMD_REFRESH:
                        loadDetail(index);
                        break;
                }
            }
        }
    }

    /**
     * Value senders put in the CMD_TYPE extra to make an open purchase screen reload its detail.
     */
    public static final int CMD_REFRESH = 1;
}
