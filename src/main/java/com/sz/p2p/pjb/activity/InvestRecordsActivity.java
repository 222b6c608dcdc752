/*
 * Shows the user's fund records in a paged, pull-to-refresh list, plus a fixed list of six
 * record-type labels that is revealed by tapping the title. onCreate reads the ids from the
 * Intent, builds the views, wires the listeners and requests page 0. loadRecords posts the
 * fund-mode type and page number to the fund record endpoint. parseRecords either replaces or
 * extends the shared records list that the refresh adapter displays, and setRefreshState ends
 * whichever refresh gesture started the load. Back navigation either returns to the purchase
 * result screen with the forwarded extras or simply finishes.
 */
package com.sz.p2p.pjb.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.sz.p2p.pjb.PjbApplication;
import com.sz.p2p.pjb.R;
import com.sz.p2p.pjb.adapter.InvestRecordAdapter;
import com.sz.p2p.pjb.base.BaseActivity;
import com.sz.p2p.pjb.config.ApiConfig;
import com.sz.p2p.pjb.custom.CustomRefreshListView;
import com.sz.p2p.pjb.custom.TopBarView;
import com.sz.p2p.pjb.entity.InvestRecordEntity;
import com.sz.p2p.pjb.net.AuthJsonRequest;
import com.sz.p2p.pjb.utils.CommonUtils;
import com.sz.p2p.pjb.utils.RequestManager;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class InvestRecordsActivity extends BaseActivity implements
		View.OnClickListener {
	
	TopBarView topBar;
	
	LinearLayout investRecordsLayout;
	
	ListView fullListView;
	
	TabAdapter listAdapter = null;
	
	/**
	 * Filled in initViews with six string resources; TabAdapter reports this array's length as its
	 * row count, so its size sets how many labels are shown.
	 */
	String[] tabTitles = new String[6];
	
	private String titleUp = "";

	String titleDown = "",titleText = "";
		
	private TextView usableAmountTv;

	private TextView freezedAmountTv;

	private CustomRefreshListView refreshListView;

	private InvestRecordAdapter refreshAdapter;

	/**
	 * Only the first request goes through the loading dialog; later refreshes and page loads rely
	 * on the list's own indicators.
	 */
	private boolean firstLoad = true;

	/**
	 * The same list instance is handed to InvestRecordAdapter and to setRecords, so parseRecords
	 * mutates it in place instead of creating a new list.
	 */
	private ArrayList<InvestRecordEntity> records = new ArrayList<>();

	/**
	 * Both come from Intent extras that default to 0; a zero investId makes the back button just
	 * finish.
	 */
	private int recordId = 0,investId = 0;
	
	/**
	 * Page counter sent as "num": reset to 0 on pull-to-refresh and incremented before each
	 * load-more request.
	 */
	int pageIndex = 0;
	
	/**
	 * Always "0" in this class; it goes into every request body as fundModeType.
	 */
	String fundModeType = "0";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_invest_records);
		recordId = getIntent().getIntExtra("Id", 0);
		investId = getIntent().getIntExtra("InvestId",0);
		initViews();
		initListeners();
		// The initial load uses page "0" with isReload true, so the list starts from a cleared
		// state.
		loadRecords("0", true, fundModeType);
	}

	private void initViews() {
		
		tabTitles[0] = getString(R.string.personal_center_invest_list);
		tabTitles[1] = getString(R.string.personal_center_recharge_records);
		tabTitles[2] = getString(R.string.personal_center_withdraw_records);
		tabTitles[3] = getString(R.string.personal_center_money_transfer_records);
		tabTitles[4] = getString(R.string.personal_center_investment_records);
		tabTitles[5] = getString(R.string.personal_center_reward_records);
		
		// The top bar starts with titleText + titleDown and switches to titleText + titleUp when
		// the title is tapped.
		titleUp = "明细" + getString(R.string.personal_up);
		titleDown = "明细" + getString(R.string.personal_down);
		titleText = "交易";
		
		fullListView = (ListView) findViewById(R.id.lv_full);
		investRecordsLayout = (LinearLayout) findViewById(R.id.ll_invest_recordsLV);
		
		listAdapter = new TabAdapter(this);
		fullListView.setAdapter(listAdapter);
		listAdapter.notifyDataSetChanged();
		
		
		topBar = (TopBarView) findViewById(R.id.topBarView);
		topBar.setTitle(titleText + titleDown);

		usableAmountTv = (TextView) findViewById(R.id.usableAmountTv);
		freezedAmountTv = (TextView) findViewById(R.id.freezedAmountTv);

		// Both amounts come from values already held on PjbApplication, so no request is made for
		// them here; each is formatted by CommonUtils and suffixed with the yuan sign.
		usableAmountTv.setText(CommonUtils.formatMoney(PjbApplication.collectedInterest)
				+ "元");
		freezedAmountTv.setText(CommonUtils
				.formatMoney(PjbApplication.investedAmount) + "元");
	}

	private void initListeners() {
		topBar.setLeftIvClickListener(this);

		topBar.setTitleClickListener(this);
		
		refreshListView = (CustomRefreshListView) findViewById(R.id.activity_invest_recordsLV);
		// Enables load-more on the custom list, which is what triggers onLoadMore below.
		refreshListView.setLvLoaderable(true);
		refreshListView
				.setonRefreshListener(new CustomRefreshListView.OnRefreshListener() {
					@Override
					public void onRefresh() {
						// A pull-down always goes back to the first page and reloads with isReload
						// true, which clears the existing records.
						pageIndex = 0;
						loadRecords("" + pageIndex, true, fundModeType);
					}

					@Override
					public void onLoadMore() {
						// Load-more asks for the next page without clearing, so its rows are
						// appended; after two load-mores pageIndex is 2 and "num" is "2".
						pageIndex++;
						loadRecords("" + pageIndex, false, fundModeType);
					}
				});

		refreshAdapter = new InvestRecordAdapter(records, this);
		refreshListView.setAdapter(refreshAdapter);
	}

	/*
	 * 加载数据
	 */
	final void loadRecords(String pageNum, boolean isReload, String fundType) {

		try {
			StringBuilder sb = new StringBuilder();
			// Builds the body as text, e.g. fundType "0" and pageNum "3" give
			// {"fundModeType":"0","num":"3"}; any exception from building or sending is only
			// printed.
			sb.append("{\"fundModeType\":\"").append(fundType).append("\",\"num\":\"").append(pageNum).append("\"}");
			JSONObject params = new JSONObject(sb.toString());
			// isReload is passed to the success listener with the request; parseRecords and
			// setRefreshState take the same flag.
			AuthJsonRequest request = new AuthJsonRequest(ApiConfig.BASE_URL
					+ "fund/v1.1/fundrecord/", params,
					new InvestRecordsSuccessListener(this, isReload),
					new InvestRecordsErrorListener(this), PjbApplication.userId,
					PjbApplication.userName, PjbApplication.userAvatarUrl, PjbApplication.deviceToken);

			// The first call hands the request to the loading dialog and clears the flag; every
			// later call adds it to RequestManager's queue tagged with this class's name.
			if (firstLoad) {
				loadingDialog.showLoading(getSupportFragmentManager(), request,
						getClass().getName(),
						getString(R.string.prompt_loading));
				firstLoad = false;
			} else {
				RequestManager.getInstance(activityRef.get()).addToRequestQueue(
						request, getClass().getName());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/*
	 * 处理respones
	 */
	final void parseRecords(String responseStr, boolean isReload) {
		try {
			// A reload empties the list before parsing, so the new page replaces old rows; a
			// load-more keeps them and appends.
			if (isReload) {
				records.clear();
			}

			JSONObject response = new JSONObject(responseStr);
			// If "result" is absent, optJSONArray returns null and length() throws, which lands in
			// the catch: the loading dialog is dismissed and a data-error toast is shown.
			JSONArray resultArray = response.optJSONArray("result");
			int dataLength = resultArray.length();
			JSONObject resultObject;
			for (int i = 0; i < dataLength; i++) {

				resultObject = resultArray.optJSONObject(i);
				InvestRecordEntity entity = new InvestRecordEntity();
				
				// Missing string fields become empty strings and missing numeric fields become NaN
				// via the opt* getters.
				entity.setFundMode(resultObject.optString("fundMode"));
				entity.setIncome(resultObject.optDouble("income"));
				entity.setSpending(resultObject.optDouble("spending"));
				entity.setRecordTime(resultObject.optString("recordTime"));
				entity.setUsableSum(resultObject.optDouble("usableSum"));
				entity.setSum(resultObject.optDouble("sum"));
				entity.setFundMode_level1(resultObject.optString("fundMode_level1"));
				
				records.add(entity);
			}

			// Passes the updated list to the adapter so the rows are refreshed after every
			// successful parse.
			refreshAdapter.setRecords(records);
		} catch (Exception e) {
			e.printStackTrace();
			loadingDialog.dismissAllowingStateLoss();
			Toast.makeText(InvestRecordsActivity.this,getString(R.string.prompt_data_error),Toast.LENGTH_SHORT).show();
		}
	}

	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.topBar_LeftIv:
			// With a non-zero investId, back opens WzbInvestSuccessActivity with the ids and the
			// Title, profit and BxNum extras taken from this Intent, then closes this screen.
			if(investId!=0){
				WzbInvestSuccessActivity.start(this,investId,recordId,getIntent().getStringExtra("Title"),
						getIntent().getStringExtra("MaxProfit"),getIntent().getStringExtra("CurProfit"),
						getIntent().getStringExtra("AverageProfit"),getIntent().getStringExtra("BxNum"));
				finish();
			}else{
				finish();
			}
			break;
		case R.id.topBar_TitleTv:
			// Tapping the title shows the label list and its container and changes the title to
			// the "up" form.
			topBar.setTitle(titleText + titleUp);
			fullListView.setVisibility(View.VISIBLE);
			investRecordsLayout.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}

	}
	
	/**
	 * View holder cached in each row's tag so recycled rows skip findViewById.
	 */
	public final class ItemHolder {
	    public TextView label;
	}
	
	class TabAdapter extends BaseAdapter{

		private LayoutInflater inflater;
		
		public TabAdapter(Context context){
			this.inflater = LayoutInflater.from(context);
		}
		
		@Override
		public int getCount() {
			// Always six rows, one per tabTitles entry.
			return tabTitles.length;
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ItemHolder item = null;
			if (convertView == null) {
				// Inflates a row and stores its holder only when no view is being recycled;
				// otherwise the holder is read back from the tag.
				convertView = inflater.inflate(R.layout.item_lv_transaction_etails, null);
				item = new ItemHolder();
				item.label = (TextView) convertView.findViewById(R.id.tv_item);
				convertView.setTag(item);
			} else {
				item = (ItemHolder) convertView.getTag();
			}
			
			item.label.setText(tabTitles[position]);
						
			// A fresh listener is attached on every bind so a recycled row carries the position it
			// is currently showing.
			item.label.setOnClickListener(new TabClickListener(this, position));
			
			return convertView;
		}
		
	}
	
	/**
	 * isReload:true结束下拉刷新，否则结束加载更多
	 */
	final void setRefreshState(boolean isReload) {
		// Must be called with the same isReload that started the load, so the matching refresh or
		// load-more indicator is stopped.
		if (isReload) {
			refreshListView.onRefreshComplete();
		} else {
			refreshListView.onLoadComplete();
		}
	}

}
