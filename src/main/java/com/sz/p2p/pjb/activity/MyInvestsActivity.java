/*
 * Summarizes the user's invested amounts for three products and opens each product's own screen.
 * onCreate finds the views, registers this activity as the click handler for the back icon and the
 * three entry rows, then requests the totals from the finance info endpoint. showInvestAmounts
 * reads three amount fields from the response's result object and shows each with a 元 suffix.
 * onClick either finishes the screen or starts the activity that matches the tapped row.
 */
package com.sz.p2p.pjb.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sz.p2p.pjb.PjbApplication;
import com.sz.p2p.pjb.R;
import com.sz.p2p.pjb.base.BaseActivity;
import com.sz.p2p.pjb.config.ApiConfig;
import com.sz.p2p.pjb.custom.TopBarView;
import com.sz.p2p.pjb.net.AuthJsonRequest;

import org.json.JSONObject;

public class MyInvestsActivity extends BaseActivity implements OnClickListener {

    private TopBarView topBar;

    /**
     * 各类产品入口布局
     */
    private RelativeLayout ttbLayout, ppbLayout, wzbLayout;
    private TextView ttbInvestAmountTv, ppbInvestAmountTv, wzbInvestAmountTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_invests);
        initViews();
        bindListeners();
        loadInvestInfo();

    }

    private void initViews() {
        topBar = (TopBarView) findViewById(R.id.topBarView);
        topBar.setTitle(getString(R.string.personal_center_my_invests));
        ttbLayout = (RelativeLayout) findViewById(R.id.ttbRl);
        ppbLayout = (RelativeLayout) findViewById(R.id.ppbRl);
        wzbLayout = (RelativeLayout) findViewById(R.id.wzbRl);

        ttbInvestAmountTv = (TextView) findViewById(R.id.ttbInvestAmountTv);
        ppbInvestAmountTv = (TextView) findViewById(R.id.ppbInvestAmountTv);
        wzbInvestAmountTv = (TextView) findViewById(R.id.wzbInvestAmountTv);

    }

    private void bindListeners() {
        topBar.setLeftIvClickListener(this);
        ttbLayout.setOnClickListener(this);
        ppbLayout.setOnClickListener(this);
        wzbLayout.setOnClickListener(this);
    }

    /**
     * 加载投资信息
     */
    private void loadInvestInfo() {
        try {
            StringBuilder builder = new StringBuilder();
            // The body is an empty JSON object; the request carries only the user id and name
            // given to AuthJsonRequest.
            builder.append("{}");

            JSONObject jsonObject = new JSONObject(builder.toString());
            AuthJsonRequest authJsonRequest = new AuthJsonRequest(
                    ApiConfig.URL + "fund/v1/financeInfo"
                    , jsonObject,
                    new FinanceInfoSuccessListener(this),
                    new FinanceInfoErrorListener(this),
                    PjbApplication.userId, PjbApplication.userName, "", "");

            // 通过FragmentManger执行网络请求
            loadingDialog.show(getSupportFragmentManager(),
                    authJsonRequest, getClass().getName(),
                    getString(R.string.prompt_loading));
        } catch (Exception e) {

            // Any failure here is only printed, so no request is shown and the amounts keep their
            // layout defaults.
            e.printStackTrace();

        }
    }

    /**
     * 展示各类产品的投资金额
     */
    final void showInvestAmounts(JSONObject response) throws Exception {
        // Mapping: validInvestAmount goes to the ttb row, investAmount to ppb, and hbbInvestAmount
        // to wzb. A missing key shows "0元". If result itself is missing, the NullPointerException
        // propagates through the throws clause to the caller.
        JSONObject result = response.optJSONObject("result");
        String ttbAmount = result.optString("validInvestAmount", "0");
        String ppbAmount = result.optString("investAmount", "0");
        String wzbAmount = result.optString("hbbInvestAmount", "0");
        ttbInvestAmountTv.setText(ttbAmount + "元");
        ppbInvestAmountTv.setText(ppbAmount + "元");
        wzbInvestAmountTv.setText(wzbAmount + "元");

    }

    @Override
    public void onClick(View view) {
        // One Intent serves every branch. Its target class is set only for the three product rows.
        Intent intent = new Intent();
        switch (view.getId()) {
            case R.id.topBar_LeftIv:
                finish();
                break;
            // Each product row opens its own list screen with an empty intent, so no product data
            // is passed along.
            case R.id.ttbRl:
                intent.setClass(this, TianTianBaoActivity.class);
                startActivity(intent);
                break;
            case R.id.ppbRl:
                intent.setClass(this, PpbInvestsActivity.class);
                startActivity(intent);
                break;
            case R.id.wzbRl:
                intent.setClass(this, WzbInvestsActivity.class);
                startActivity(intent);
                break;
        }

    }
}
