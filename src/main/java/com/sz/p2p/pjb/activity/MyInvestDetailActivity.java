/*
 * Shows one investment's detail: it reads the InvestId extra, posts it to the finance detail
 * endpoint behind the loading dialog, and fills in the title, annual rate, term, bank and the list
 * of individual investments. The records list is sized to the height of all its rows. The buy row
 * opens the purchase screen for the same id and title, and it is hidden for titles carrying the
 * marker checked in handleDetailResult.
 */
package com.sz.p2p.pjb.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sz.p2p.pjb.PjbApplication;
import com.sz.p2p.pjb.R;
import com.sz.p2p.pjb.adapter.InvestDetailsRecordAdapter;
import com.sz.p2p.pjb.base.BaseActivity;
import com.sz.p2p.pjb.config.ApiConfig;
import com.sz.p2p.pjb.custom.TopBarView;
import com.sz.p2p.pjb.entity.InvestDetailsRecordEntity;
import com.sz.p2p.pjb.net.AuthJsonRequest;

import java.math.BigDecimal;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyInvestDetailActivity extends BaseActivity implements
		View.OnClickListener  {

	private TopBarView topBar;

	private TextView titleTv, annualRateTv, deadlineTv, bankTv;
	
	RelativeLayout buyLayout;

	private LinearLayout recordsLayout;

	private ListView recordsListView;

	private ArrayList<InvestDetailsRecordEntity> records = new ArrayList<>();

	private InvestDetailsRecordAdapter recordAdapter;

	/**
	 * Raw InvestId extra; it is sent as "id" and later parsed as an int for the buy screen, so it
	 * must be a decimal integer string.
	 */
	private String investId = "";

	/**
	 * Saved from the detail response and passed to the buy screen as "Title".
	 */
	private String borrowTitle = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_invest_detail);
		investId = getIntent().getStringExtra("InvestId");
		initViews();
		initListeners();
		loadDetail(investId);

	}

	private void initViews() {
		topBar = (TopBarView) findViewById(R.id.topBarView);
		topBar.setTitle(getString(R.string.top_invest_detail));

		titleTv = (TextView) findViewById(R.id.titleTv);
		annualRateTv = (TextView) findViewById(R.id.annualRateTv);
		deadlineTv = (TextView) findViewById(R.id.deadlineTv);
		bankTv = (TextView) findViewById(R.id.borrow_bankTv);

		buyLayout = (RelativeLayout) findViewById(R.id.logoutRl);
		recordsLayout = (LinearLayout) findViewById(R.id.investRecordsLl);
		recordsListView = (ListView) findViewById(R.id.recordsListView);
		// The adapter is built on the records list, which handleDetailResult clears and refills
		// before calling setRecords.
		recordAdapter = new InvestDetailsRecordAdapter(records,
				MyInvestDetailActivity.this);
		recordsListView.setAdapter(recordAdapter);
		recordsListView.setFocusable(false);
	}

	private void initListeners() {
		topBar.setLeftIvClickListener(this);
		buyLayout.setOnClickListener(this);
	}

	/*
	 * 加载详情
	 */
	private void loadDetail(String borrowId) {
		JSONObject jsonObject = null;
		StringBuilder params = new StringBuilder();
		// For an id of "42" the body is {"id":"42"}.
		params.append("{\"id\":\"").append(borrowId).append("\"}");
		try {
			jsonObject = new JSONObject(params.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Unlike the other requests, empty strings are passed for the avatar URL and device token.
		AuthJsonRequest request = new AuthJsonRequest(ApiConfig.BASE_URL
				+ "fund/v1/financeDetail", jsonObject,
				new FinanceDetailSuccessListener(this),
				new FinanceDetailErrorListener(this), PjbApplication.userId,
				PjbApplication.userName, "", "");
		loadingDialog.showLoading(getSupportFragmentManager(), request,
				getClass().getName(), getString(R.string.prompt_loading));
	}

	/*
	 * 解析详情
	 */
	protected void handleDetailResult(JSONObject response) {
		// Expects "result", "investRepaymentMap" and "borrowDetailMap" to be present; none of them
		// are null-checked before use.
		JSONObject resultObject = response.optJSONObject("result");
		JSONObject investRepaymentMap = resultObject
				.optJSONObject("investRepaymentMap");
		new BigDecimal(
				investRepaymentMap.optString("recievedInterest")).setScale(2,
				BigDecimal.ROUND_HALF_UP);
		
		JSONObject borrowDetailMap = resultObject
				.optJSONObject("borrowDetailMap");
		topBar.setTitle(borrowDetailMap.optString("borrowTitle"));
		borrowTitle = borrowDetailMap.optString("borrowTitle");
		// The buy row is hidden only when "新手标" appears starting at the title's second character,
		// index 1.
		if(borrowTitle.startsWith("新手标", 1)){
			buyLayout.setVisibility(View.GONE);
		}
		
		annualRateTv.setText(borrowDetailMap.optString("annualRate") + "%");
		deadlineTv.setText(borrowDetailMap.optString("deadline") + "天");
		bankTv.setText(borrowDetailMap.optString("borrow_bank"));
		// A missing "investList" leaves the records section's visibility as it was; an empty array
		// hides it.
		JSONArray investArray = resultObject.optJSONArray("investList");
		if (investArray != null) {
			int ASSETS_ICOM_SIZE = investArray.length();
			if (ASSETS_ICOM_SIZE > 0) {
				recordsLayout.setVisibility(View.VISIBLE);
				records.clear();
				for (int i = 0; i < ASSETS_ICOM_SIZE; i++) {
					JSONObject investObject = investArray.optJSONObject(i);
					InvestDetailsRecordEntity entity = new InvestDetailsRecordEntity();
					entity.setAmount(investObject.optString("investAmount"));
					entity.setDate(investObject.optString("investTime"));
					records.add(entity);
				}
				recordAdapter.setRecords(records);
				// Resizes the list after new rows are set, so its height matches the rows
				// currently in the adapter.
				setListViewHeight(recordsListView);
			} else {
				recordsLayout.setVisibility(View.GONE);
			}
		}

	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.topBar_LeftIv:
			finish();
			break;
		case R.id.logoutRl:
			Intent intent = new Intent(this,NewStandardDetailsBuyActivity.class);
			// Integer.parseInt throws NumberFormatException if investId is not a plain integer.
			intent.putExtra("Index", Integer.parseInt(investId));
			intent.putExtra("Title", borrowTitle);
			startActivity(intent);
			break;
		}
	}

	/**
	 * Sets the list's layout height to the sum of its measured rows plus the dividers between
	 * them, so every row is laid out at full height. Each row is built through getView and
	 * measured with unspecified size; e.g. three 100 px rows with 2 px dividers give 300 + 2 × 2 =
	 * 304 px. A null adapter leaves the list unchanged.
	 */
	public void setListViewHeight(ListView listView) {
		// 获取ListView对应的Adapter
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter == null) {
			return;
		}

		int totalHeight = 0;
		for (int i = 0, len = listAdapter.getCount(); i < len; i++) {
			// listAdapter.getCount()返回数据项的数目
			View listItem = listAdapter.getView(i, null, listView);
			// 计算子项View 的宽高
			listItem.measure(0, 0);
			// 统计所有子项的总高度
			totalHeight += listItem.getMeasuredHeight();
		}

		ViewGroup.LayoutParams params = listView.getLayoutParams();
		params.height = totalHeight
				+ (listView.getDividerHeight() * (listAdapter.getCount() - 1));
		listView.setLayoutParams(params);
	}

}
