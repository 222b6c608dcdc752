/*
 * Shows the user's successful investments as a paged list with pull-to-refresh and load-more, and
 * fetches page 0 as soon as the view is created. requestData builds an authenticated request for
 * the current page and hands it to loadingDialog; its response and error listeners call back into
 * parseData and finishRefresh. parseData turns each JSON record into an InvestSucessEntity,
 * clearing the list first on a refresh and appending otherwise. The no-data texts either retry or
 * broadcast a tab switch and close the activity.
 */
package com.sz.p2p.pjb.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sz.p2p.pjb.PjbApplication;
import com.sz.p2p.pjb.R;
import com.sz.p2p.pjb.adapter.InvestSuccessAdapter;
import com.sz.p2p.pjb.base.MyInvestBaseFragment;
import com.sz.p2p.pjb.config.ApiConfig;
import com.sz.p2p.pjb.custom.CustomRefreshListView;
import com.sz.p2p.pjb.entity.InvestSucessEntity;
import com.sz.p2p.pjb.net.AuthJsonRequest;
import com.sz.p2p.pjb.utils.AnalyticsUtils;
import com.sz.p2p.pjb.utils.CommonUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @desc (投资成功中的标)
 */
public class MyInvestSuccessedFragment extends MyInvestBaseFragment implements
		View.OnClickListener {
	CustomRefreshListView listView;
	private TextView noDataText;
	RelativeLayout noDataLayout;
	private TextView noDataClickText;

	private InvestSuccessAdapter adapter;
	ArrayList<InvestSucessEntity> entities = new ArrayList<InvestSucessEntity>();
	/**
	 * Zero-based page index appended to the request URL; a refresh resets it to 0 and each
	 * load-more adds 1.
	 */
	private int page = 0;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		pageTag = "";
		View contentView = inflater.inflate(R.layout.fragment_invest_successful,
				null);
		initViews(contentView);
		initListeners();
		// Requests page 0 as a refresh right away, so data loads when the view is first created.
		requestData(true);
		return contentView;
	}

	private void initListeners() {
		noDataText.setOnClickListener(this);
		listView.setOnItemClickListener(new MyInvestSuccessedItemClickListener(this));
		noDataClickText.setOnClickListener(this);
	}

	private void initViews(View contentView) {
		listView = (CustomRefreshListView) contentView
				.findViewById(R.id.invest_records_successListView);
		noDataText = (TextView) contentView.findViewById(R.id.no_dataTv);
		adapter = new InvestSuccessAdapter(entities, getActivity());
		listView.setAdapter(adapter);
		listView.setLvLoaderable(true);
		listView.setonRefreshListener(new InvestRefreshListener());
		noDataLayout = (RelativeLayout) contentView
				.findViewById(R.id.ll_no_data);
		noDataClickText = (TextView) contentView
				.findViewById(R.id.tv_nodata_click);
		noDataText.setText("您还没有购买定期理财产品");
		noDataClickText.setText("开始理财");
	}

	@Override
	public void loadData() {
		// Only fetches while nothing has been loaded, so calling loadData after a successful load
		// sends no request.
		if (entities != null && entities.size() == 0) {
			requestData(true);
		}
	}

	private void requestData(final boolean refresh) {
		JSONObject param = null;
		try {
			// Empty JSON body; the page travels only in the URL, e.g. page 2 becomes
			// fund/v1/investFinance/2.
			param = new JSONObject("{}");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		AuthJsonRequest jsonRequest = new AuthJsonRequest(ApiConfig.BASE_URL + "fund/v1/investFinance/" + page, param,
				new MyInvestSuccessedResponseListener(this, refresh),
				new MyInvestSuccessedErrorListener(this), PjbApplication.userId,
				PjbApplication.userName, "", "");
		loadingDialog.show(getChildFragmentManager(), jsonRequest,
				getClass().getName(), getString(R.string.prompt_loading));
	}

	/**
	 * 解析数据
	 * 
	 * @param json
	 *            服务端返回的原始数据
	 * @param refresh
	 *            是否是刷新操作
	 */
	protected void parseData(JSONObject json, boolean refresh) {
		if (refresh) {
			entities.clear();
		}
		JSONArray recordArray = json.optJSONArray("result");
		// An empty page counts as no more data only for a load-more; an empty refresh shows no
		// toast.
		if (recordArray.length() == 0 && !refresh) {
			Toast.makeText(getActivity(),
					getActivity().getString(R.string.prompt_no_more_data),
					Toast.LENGTH_SHORT).show();
		}
		for (int i = 0; i < recordArray.length(); i++) {
			InvestSucessEntity entity = new InvestSucessEntity();
			JSONObject record = recordArray.optJSONObject(i);
			entity.setBorrowTitle(record.optString("borrowTitle"));
			entity.setBorrowID(record.optInt("borrowID"));
			int status = record.optInt("borrowStatus");
			int investMoney = record.optInt("investAmount");
			double annualRate = record.optDouble("annualRate");
			// deadline must be numeric text: a missing key yields an empty string and parseDouble
			// throws, ending parseData before later records are added.
			double deadline = Double.parseDouble(record.optString("deadline"));
			entity.setExtraProfit(record.optInt("extraprofit", 0));
			entity.setAuditTime(record.optString("auditTime"));
			entity.setRepayDate(record.optString("repayDate"));
			entity.setDeadline(record.optString("deadline"));
			entity.setStatus(status);
			entity.setInvestAmount(investMoney + "");
			entity.setAnnualRate(annualRate + "");
			// For statuses 1, 2 and 3 interest is computed locally from amount, rate and deadline;
			// any other status takes the server's recievedInterest, which becomes the text NaN
			// when absent.
			if (status == 2 || status == 3 || status == 1) {
				entity.setRecievedInterest(CommonUtils.calculateInterest(investMoney, annualRate, deadline));
			} else {
				entity.setRecievedInterest(record.optDouble("recievedInterest") + "");
			}
			entity.setInvestMoneyProgress(record.optString("schedules"));
			entity.setHostDate(record.optString("newTime"));
			entities.add(entity);
		}
		// Called even for an empty page, so a refresh that returns nothing leaves the adapter with
		// an empty list.
		adapter.setRecords(entities);
	}

	/**
	 * 结束刷新
	 * 
	 * @param refresh
	 *            是否是刷新操作
	 */
	final void finishRefresh(boolean refresh) {
		if (refresh) {
			listView.onRefreshComplete();
		} else {
			listView.onLoadComplete();
		}
		loadingDialog.dismissAllowingStateLoss();
		AnalyticsUtils.log("XS", getClass().getName());
	}

	/**
	 * 下拉刷新，上拉加载View监听回调
	 * 
	 */
	class InvestRefreshListener implements
			CustomRefreshListView.OnRefreshListener {
		@Override
		public void onRefresh() {
			page = 0;
			requestData(true);
		}

		@Override
		public void onLoadMore() {
			// Advances before requesting, so from page 0 a load-more asks for page 1 and appends
			// its records.
			page++;
			requestData(false);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.no_dataTv:
			// Retry: restores the list view and requests the current page as a refresh.
			noDataLayout.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
			requestData(true);
			break;
		case R.id.tv_nodata_click:
			// Broadcasts on this action with CMD_TYPE 2 and TabIndex 1 for whatever receiver
			// listens for it, then finishes the hosting activity.
			Intent intentRecive = new Intent("com.sp2p.invest.MainActivity");
			intentRecive.putExtra("CMD_TYPE", 2);
			intentRecive.putExtra("TabIndex", 1);
			getActivity().sendBroadcast(intentRecive);
			getActivity().finish();
			break;
		default:
			break;
		}
	}
}
