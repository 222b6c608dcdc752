/*
 * Shows the user's finance statistics. The request is sent as soon as the screen is created.
 * requestStatistics posts the user id to the statistics endpoint through the loading dialog, and
 * showStatistics fills five amount views. Only two of them come from the response; the other three
 * come from values already held in PjbApplication.
 */
package com.sz.p2p.pjb.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.sz.p2p.pjb.PjbApplication;
import com.sz.p2p.pjb.R;
import com.sz.p2p.pjb.base.BaseActivity;
import com.sz.p2p.pjb.config.ApiConfig;
import com.sz.p2p.pjb.custom.TopBarView;
import com.sz.p2p.pjb.login.UserInfoPrefs;
import com.sz.p2p.pjb.net.AuthJsonRequest;
import com.sz.p2p.pjb.utils.CommonUtils;

import org.json.JSONObject;

public class FinanceStatisticsActivity extends BaseActivity implements View.OnClickListener {
    private TopBarView topBar;
    private TextView totalNumTv;
    private TextView totalInvestTv;
    private TextView totalProfitsTv;
    private TextView userableInvestNumTv;
    private TextView frozenNumTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_finance_statistics);
        initViews();
        initListeners();
        // Loads data right after the views are bound, so showStatistics always finds its TextViews
        // set.
        requestStatistics();
    }

    private void initViews() {
        topBar = (TopBarView) findViewById(R.id.topBarView);
        topBar.setTitle(getString(R.string.personal_center_finance_statistics));
        totalNumTv =(TextView)findViewById(R.id.finance_statistics_totalNumTv);
        totalInvestTv =(TextView)findViewById(R.id.finance_statistics_totalInvestTv);
        totalProfitsTv =(TextView)findViewById(R.id.finance_statistics_totalProfitsTv);
        userableInvestNumTv =(TextView)findViewById(R.id.finance_statistics_userableInvestNumTv);
        frozenNumTv =(TextView)findViewById(R.id.finance_statistics_frozenNumTv);
    }

    private void initListeners() {
        topBar.setLeftIvClickListener(this);
    }

    private void requestStatistics() {
        JSONObject jsonObject = null;
        try {
            // Builds {"userId":"<id>"} by string concatenation from the stored user id.
            jsonObject = new JSONObject("{\"userId\":\"" + UserInfoPrefs.getInstance().getUserId(this) + "\"}");
        } catch (Exception e) {

        }

        AuthJsonRequest jsonRequest = new AuthJsonRequest(ApiConfig.BASE_URL+"fund/v1/financeStatistics",
                jsonObject, new FinanceStatsSuccessListener(this), new FinanceStatsErrorListener(this),
                PjbApplication.userId, PjbApplication.userName, PjbApplication.userAvatarUrl,PjbApplication.deviceToken);
        // The request is handed to the inherited loading dialog with a "loading" prompt.
        loadingDialog.showLoading(getSupportFragmentManager(), jsonRequest, getClass().getName(), getString(R.string.prompt_loading));
    }

    /**
     * 处理财务统计
     */
    final void showStatistics(JSONObject response){
        try {
            // optJSONObject returns null when "result" is missing or not an object; the next use
            // then throws and lands in the catch below.
            JSONObject result = response.optJSONObject("result");
            // Total, usable and frozen figures come from PjbApplication fields (accountBalance,
            // collectedInterest, investedAmount), not from this response.
            totalNumTv.setText(CommonUtils.formatWithCommas(PjbApplication.accountBalance));
            totalInvestTv.setText(CommonUtils.formatWithCommas(result.optString("investAmount")));
            totalProfitsTv.setText(CommonUtils.formatWithCommas(result.optString("earnInterest")));
            userableInvestNumTv.setText(CommonUtils.formatWithCommas(PjbApplication.collectedInterest));
            frozenNumTv.setText(CommonUtils.formatWithCommas(PjbApplication.investedAmount));

        } catch (Exception e) {
            e.printStackTrace();
            // On bad data the loading dialog is closed and a data error toast is shown; views set
            // before the failure keep their new text.
            loadingDialog.dismissAllowingStateLoss();
            Toast.makeText(this,getString(R.string.prompt_data_error),Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.topBar_LeftIv:
                finish();
                break;
        }
    }

}
