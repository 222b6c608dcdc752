/*
 * Shows the full detail of one investment: the id from the launching intent is posted as a JSON
 * body to the finance detail endpoint. The response fills the summary text views and a list of
 * investment records. The records list is created once and given to MyInvestRecordAdapter in
 * initViews, and showDetail refills that same list in place. onCreate reads the id before
 * initViews because the adapter is built with it. fixListViewHeight then grows the ListView to fit
 * every row, so the list shows in full rather than scrolling.
 */
package com.sz.p2p.pjb.activity;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.sz.p2p.pjb.PjbApplication;
import com.sz.p2p.pjb.R;
import com.sz.p2p.pjb.adapter.MyInvestRecordAdapter;
import com.sz.p2p.pjb.base.BaseActivity;
import com.sz.p2p.pjb.config.ApiConfig;
import com.sz.p2p.pjb.custom.TopBarView;
import com.sz.p2p.pjb.entity.MyInvestContractEntity;
import com.sz.p2p.pjb.entity.MyInvestRecordEntity;
import com.sz.p2p.pjb.net.AuthJsonRequest;

import java.math.BigDecimal;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyInvestDetailFullActivity extends BaseActivity implements
        OnClickListener {
    private TopBarView topBar;

    private TextView titleTv, hasInterestTv, hasPrincipalTv, realRepayDateTv,
            annualRateTv, deadlineTv, borrowBankTv;

    private LinearLayout investRecordsLayout;
    private ListView recordsListView;
    /**
     * Starts empty, but onCreate overwrites it with getStringExtra, which returns null when the
     * extra is absent.
     */
    private String investId = "";
    private MyInvestRecordAdapter recordsAdapter;

    /**
     * The list the adapter is built over; showDetail clears and refills this same object rather
     * than replacing it.
     */
    private ArrayList<MyInvestRecordEntity> records = new ArrayList<MyInvestRecordEntity>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_invest_details_full);
        // Must run before initViews, which passes investId into the adapter constructor.
        investId = getIntent().getStringExtra("InvestId");
        initViews();
        bindListeners();
        loadDetail(investId);
    }

    private void initViews() {
        topBar = (TopBarView) findViewById(R.id.topBarView);
        topBar.setTitle(getString(R.string.top_invest_detail));
        titleTv = (TextView) findViewById(R.id.titleTv);
        hasInterestTv = (TextView) findViewById(R.id.hasInterestTv);
        hasPrincipalTv = (TextView) findViewById(R.id.hasPrincipalTv);
        realRepayDateTv = (TextView) findViewById(R.id.realRepayDateTv);
        annualRateTv = (TextView) findViewById(R.id.annualRateTv);
        deadlineTv = (TextView) findViewById(R.id.deadlineTv);
        borrowBankTv = (TextView) findViewById(R.id.borrow_bankTv);
        investRecordsLayout = (LinearLayout) findViewById(R.id.investRecordsLl);
        recordsListView = (ListView) findViewById(R.id.recordsListView);
        recordsAdapter = new MyInvestRecordAdapter(records, this, investId);
        recordsListView.setAdapter(recordsAdapter);
    }

    private void bindListeners() {
        topBar.setLeftIvClickListener(this);
    }

    /**
     * 拉取我的投资详情
     */
    private void loadDetail(String investId) {
        StringBuilder builder = new StringBuilder();
        // Builds the body by concatenation, so investId 123 gives {"id":"123"}. A null id is
        // appended as the text null. If parsing throws, jsonObject stays null and the request
        // below is still built.
        builder.append("{\"id\":\"").append(investId).append("\"}");
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(builder.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Passes the application's current user id and name, with the last two arguments empty
        // here.
        AuthJsonRequest authJsonRequest = new AuthJsonRequest(ApiConfig.URL
                + "fund/v1/financeDetail", jsonObject,
                new FinanceDetailSuccessListener(this),
                new FinanceDetailErrorListener(this), PjbApplication.userId,
                PjbApplication.userName, "", "");

        // 通过FragmentManger执行网络请求
        loadingDialog.show(getSupportFragmentManager(), authJsonRequest,
                getClass().getName(), getString(R.string.prompt_loading));
    }

    /**
     * 展示理财详情
     */
    protected void showDetail(JSONObject response) {
        // Expects a result object holding investRepaymentMap, borrowDetailMap and investList. The
        // JSON keys below must match the server's spelling exactly, including recievedInterest and
        // recivedPrincipal.
        JSONObject result = response.optJSONObject("result");
        JSONObject investRepaymentJSON = result.optJSONObject("investRepaymentMap");
        // 已得利息
        BigDecimal bigDecimal = new BigDecimal(investRepaymentJSON.optString("recievedInterest")).setScale(2, BigDecimal.ROUND_HALF_UP);
        // The interest was rounded half-up to two places, so "12.345" shows as "12.35元".
        hasInterestTv.setText(bigDecimal.toString() + "元");
        // Principal is parsed as a double and cast to int, which drops the fraction: "1000.99"
        // shows as "1000元".
        hasPrincipalTv.setText((int)Double.parseDouble(investRepaymentJSON.optString("recivedPrincipal")) + "元");
        realRepayDateTv.setText(investRepaymentJSON.optString("repayDate"));

        JSONObject borrowDetailJSON = result.optJSONObject("borrowDetailMap");
        // Replaces the generic title set in initViews with this borrow's own title.
        topBar.setTitle(borrowDetailJSON.optString("borrowTitle"));
        annualRateTv.setText(borrowDetailJSON.optString("annualRate") + "%");
        deadlineTv.setText(borrowDetailJSON.optString("deadline") + "天");
        borrowBankTv.setText(borrowDetailJSON.optString("borrow_bank"));

        // When investList is missing, the records section keeps its current visibility. An empty
        // array hides the section.
        JSONArray investListJSON = result.optJSONArray("investList");
        if (investListJSON != null) {
            int count = investListJSON.length();
            if(count > 0){
                investRecordsLayout.setVisibility(View.VISIBLE);
                // Clearing first keeps a second response from appending duplicate rows to the
                // shared list.
                records.clear();
                for (int i = 0; i < count; i++) {

                    JSONObject itemJSON = investListJSON.optJSONObject(i);
                    MyInvestRecordEntity entity = new MyInvestRecordEntity();
                    entity.setInvestAmount(itemJSON.optString("investAmount"));
                    entity.setInvestTime(itemJSON.optString("investTime"));
                    entity.setInvestId(itemJSON.optString("investId"));
                    // Each record gets its own contract list, which stays empty when tlist is
                    // absent.
                    JSONArray tListJSON = itemJSON.optJSONArray("tlist");
                    ArrayList<MyInvestContractEntity> contractList = new ArrayList<MyInvestContractEntity>();
                    if (tListJSON != null) {
                        int size = tListJSON.length();
                        for (int j = 0; j < size; j++) {
                            JSONObject contractJSON = tListJSON.optJSONObject(j);
                            MyInvestContractEntity contract = new MyInvestContractEntity();
                            contract.setName(contractJSON.optString("name"));
                            // A missing typeId reads as 0 and is stored as the string "0".
                            contract.setTypeId(contractJSON.optInt("typeId") + "");
                            contract.setUrlName(contractJSON.optString("urlName"));

                            contractList.add(contract);

                        }
                    }
                    entity.setContractList(contractList);
                    records.add(entity);
                }

                // Hands the adapter the same list it already holds, so it picks up the refilled
                // contents.
                recordsAdapter.setRecords(records);
                // Runs after the data is set, so the measurement covers the new rows.
                fixListViewHeight(recordsListView);
            } else {
                investRecordsLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Only the top bar's back icon is handled; it closes this screen.
        switch (view.getId()) {
            case R.id.topBar_LeftIv:
                finish();
                break;
        }
    }

    // 逐项测量列表项高度，加上分割线高度后设置为ListView的高度，使其完整显示
    public void fixListViewHeight(final ListView closeListView) {
        // Without an adapter there is nothing to measure, and the height is left unchanged.
        ListAdapter adapter = closeListView.getAdapter();
        if (adapter == null)
            return;
        int totalHeight = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            View listitem = adapter.getView(i, null, closeListView);
            // measure(0, 0) passes UNSPECIFIED for both dimensions, so each row reports its
            // natural height.
            listitem.measure(0, 0);
            totalHeight += listitem.getMeasuredHeight();
        }

        ViewGroup.LayoutParams params = closeListView.getLayoutParams();
        // Example: three rows of 100px with a 2px divider give 300 + 2 × 2 = 304px. showDetail
        // calls this only after adding at least one record.
        params.height = totalHeight
                + (closeListView.getDividerHeight() * (adapter.getCount() - 1));
        closeListView.setLayoutParams(params);
    }
}
