/*
 * Shows the user's holdings in the fund. Each time the screen resumes, it posts an empty JSON body
 * to the openFundMyFinance endpoint through loadingDialog, and showFinanceData writes the amounts
 * under "result" into the text views. showFinanceData also stores redeemAmount and fundId, which
 * onClick later puts into the intent for RedeemNewActivity. A tap on the redeem text goes to
 * redemption or to UserInfoCertifyActivity with CmdType 4, depending on the certification flag in
 * UserInfoPrefs. The buy text opens TtbDetailBuyActivity and the back image closes the screen.
 */
package com.sz.p2p.pjb.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sz.p2p.pjb.PjbApplication;
import com.sz.p2p.pjb.R;
import com.sz.p2p.pjb.base.BaseActivity;
import com.sz.p2p.pjb.config.ApiConfig;
import com.sz.p2p.pjb.net.AuthJsonRequest;
import com.sz.p2p.pjb.login.UserInfoPrefs;
import com.sz.p2p.pjb.utils.CommonUtils;

import java.text.DecimalFormat;

import org.json.JSONObject;

public class TianTianBaoActivity extends BaseActivity implements View.OnClickListener {

    private int enterType = 0;
    ImageView backIv;
    /**
     * Four-decimal pattern, used only for the newly earned interest; for example, 1.5 becomes
     * "1.5000".
     */
    private DecimalFormat preciseFormat;

    private TextView newInterestText; // 新赚取利息 xxxx.xxxx
    private TextView totalInterestText; // 累计赚到 xxxx.xx
    private TextView validInvestText;
    private TextView redeemAmountText; // 可取金额 xxxx.xx
    private TextView validInterestText;

    /**
     * Two-decimal pattern applied before comma grouping for every other amount; for example,
     * 1234.5 becomes "1234.50".
     */
    private DecimalFormat twoDecimalFormat;

    private TextView redeemText; // 取出
    private TextView buyText; // 存入

    /**
     * Set by showFinanceData and passed on to redemption. Before the first response is shown it is
     * null and fundId is still empty, so an early redeem tap sends those values.
     */
    private String redeemAmount;
    private String fundId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tiantianbao);

        enterType = getIntent().getIntExtra("EnterType", 0);
        preciseFormat = new DecimalFormat("0.0000");
        twoDecimalFormat = new DecimalFormat("0.00");
        initViews();
        bindListeners();
    }

    @Override
    public void onResume(){
        super.onResume();

        // Reloads on every resume, not only in onCreate, so the figures are current again after
        // coming back from the deposit or redemption screens this activity opens.
        loadFinanceData(activityRef.get());
    }

    private void initViews(){
        newInterestText = (TextView) findViewById(R.id.newInterestAmountTv);
        totalInterestText = (TextView) findViewById(R.id.totalInterestAmountTv);
        validInvestText = (TextView) findViewById(R.id.validInvestAmountTv);
        redeemAmountText = (TextView) findViewById(R.id.redeemAmountTv);
        validInterestText = (TextView) findViewById(R.id.validInterestAmountTv);
        backIv = (ImageView) findViewById(R.id.topBar_LeftIv);
        redeemText = (TextView) findViewById(R.id.redeemTv);
        buyText = (TextView) findViewById(R.id.buyTv);
    }

    private void bindListeners(){
        backIv.setOnClickListener(this);
        redeemText.setOnClickListener(this);
        buyText.setOnClickListener(this);
    }

    private void loadFinanceData(BaseActivity activity){
        try {
            StringBuilder sb = new StringBuilder();
            // The body is an empty JSON object; the user id, name, avatar URL and device token
            // from PjbApplication go with the request instead.
            sb.append("{}");

            JSONObject jsonObject = new JSONObject(sb.toString());

            AuthJsonRequest request = new AuthJsonRequest(ApiConfig.BASE_URL + "fixIncome/v1/openFundMyFinance", jsonObject, new TianTianBaoResponseListener(this, activity),
                    new TianTianBaoErrorListener(this, activity), PjbApplication.userId, PjbApplication.userName, PjbApplication.userAvatarUrl, PjbApplication.deviceToken);

            // The request goes to loadingDialog with the fragment manager, this class name and the
            // loading prompt text as its tag and message; any exception while building it is only
            // printed.
            loadingDialog.executeRequest(getSupportFragmentManager(), request, getClass().getName(), getString(R.string.prompt_loading));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the "result" object; each missing amount defaults to "0". A non-numeric string makes
     * Double.valueOf throw, and the exception leaves through the throws clause.
     */
    void showFinanceData(JSONObject response) throws Exception{
        JSONObject result = response.optJSONObject("result");

        String validInvesAmount = result.optString("validInvestAmount", "0");
        String newInterestAmount = result.optString("newInterestAmount", "0");
        String totalInterestAmount = result.optString("totalInterestAmount", "0");
        String totalInvestAmount = result.optString("totalInvestAmount", "0");
        String validInterestAmount = result.optString("validInterestAmount", "0");

        redeemAmount = result.optString("redeemAmount", "0");
        fundId = result.optString("fund_id", "0");

        newInterestText.setText(preciseFormat.format(Double.valueOf(newInterestAmount)));
        // The cumulative total is the only figure wrapped in its label and unit; the other
        // two-decimal amounts show the grouped number alone.
        totalInterestText.setText("累计赚到 " + CommonUtils.formatWithCommas(twoDecimalFormat.format(Double.valueOf(totalInterestAmount))) + " 元");
        validInvestText.setText(CommonUtils.formatWithCommas(twoDecimalFormat.format(Double.valueOf(validInvesAmount))));
        redeemAmountText.setText(CommonUtils.formatWithCommas(twoDecimalFormat.format(Double.valueOf(redeemAmount))));
        validInterestText.setText(CommonUtils.formatWithCommas(twoDecimalFormat.format(Double.valueOf(validInterestAmount))));
    }

    @Override
    public void onClick(View view){
        Intent intent = new Intent();
        switch (view.getId()){
            case R.id.topBar_LeftIv:
                finish();
                break;

            // Redemption requires certification. An uncertified user is sent to
            // UserInfoCertifyActivity with CmdType 4, which that activity forwards to its update
            // request.
            case R.id.redeemTv: // 取出
                if(UserInfoPrefs.getInstance().isIfCertified(TianTianBaoActivity.this)) {
                    intent.setClass(TianTianBaoActivity.this, RedeemNewActivity.class);
                    intent.putExtra("RedeemAmount", redeemAmount);
                    intent.putExtra("FundId", fundId);
                    startActivity(intent);
                }else{
                    intent.setClass(TianTianBaoActivity.this, UserInfoCertifyActivity.class);
                    intent.putExtra("CmdType", 4);
                    startActivity(intent);

                }
                break;

            case R.id.buyTv: // 存入
                // Opened without an "Id" extra, so that screen starts with fund id 0 until its own
                // detail response replaces it.
                intent.setClass(TianTianBaoActivity.this,TtbDetailBuyActivity.class);
                startActivity(intent);
                break;
        }
    }

}
