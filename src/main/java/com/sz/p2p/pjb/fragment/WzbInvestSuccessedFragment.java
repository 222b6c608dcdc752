/*
 * Lists the user's successful investments from fund/v1/investHbbFinance/<page> with
 * pull-to-refresh and load-more, and requests page 0 as soon as the view is built.
 * WzbInvestSuccessResponseListener dismisses the loading dialog and calls parseData. It then shows
 * the no-data layout if entities is still empty and calls finishRefresh.
 * WzbInvestSuccessErrorListener only dismisses the dialog and reports the error. parseData fills
 * InvestSucessEntity objects and hands the list to InvestSuccessAdapter2.
 */
package com.sz.p2p.pjb.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sz.p2p.pjb.PjbApplication;
import com.sz.p2p.pjb.R;
import com.sz.p2p.pjb.activity.WzbInvestsListActivity;
import com.sz.p2p.pjb.adapter.InvestSuccessAdapter2;
import com.sz.p2p.pjb.base.MyInvestBaseFragment;
import com.sz.p2p.pjb.config.ApiConfig;
import com.sz.p2p.pjb.custom.CustomRefreshListView;
import com.sz.p2p.pjb.entity.InvestSucessEntity;
import com.sz.p2p.pjb.net.AuthJsonRequest;
import com.sz.p2p.pjb.utils.CommonUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @desc (投资成功中的标)
 */

public class WzbInvestSuccessedFragment extends MyInvestBaseFragment implements
		View.OnClickListener {
	/**
	 * Package-private so WzbInvestSuccessResponseListener can toggle it together with noDataLayout
	 * and read entities.
	 */
	CustomRefreshListView listView;
	private TextView noDataText;
	RelativeLayout noDataLayout;
	private TextView noDataClickText;

	private InvestSuccessAdapter2 adapter;
	ArrayList<InvestSucessEntity> entities = new ArrayList<InvestSucessEntity>();
	/**
	 * Zero-based page appended to the URL; onRefresh resets it and onLoadMore increments it before
	 * requesting.
	 */
	private int pageNumber = 0;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View contentView = inflater.inflate(
				R.layout.fragment_invest_successful, null);
		initViews(contentView);
		initListeners();
		// Loads page 0 as a refresh as soon as the view exists.
		requestData(true);
		return contentView;
	}

	private void initListeners() {
		noDataText.setOnClickListener(this);
		listView.setOnItemClickListener((new WzbInvestSuccessedItemClickListener(this)));
		noDataClickText.setOnClickListener(this);
	}

	private void initViews(View contentView) {
		listView = (CustomRefreshListView) contentView
				.findViewById(R.id.invest_records_successListView);
		noDataText = (TextView) contentView.findViewById(R.id.no_dataTv);
		adapter = new InvestSuccessAdapter2(entities, getActivity());
		listView.setAdapter(adapter);
		listView.setLvLoaderable(true);
		listView.setonRefreshListener(new WzbInvestRefreshListener());
		noDataLayout = (RelativeLayout) contentView
				.findViewById(R.id.ll_no_data);
		noDataClickText = (TextView) contentView
				.findViewById(R.id.tv_nodata_click);
		noDataText.setText("手气好不好，试试就知道！");
		noDataClickText.setText("开始理财");
	}

	@Override
	public void loadData() {
		// Skips the request once any record is held, so repeated calls after a load send nothing.
		if (entities != null && entities.size() == 0) {
			requestData(true);
		}
	}

	private void requestData(final boolean refresh) {
		JSONObject param = null;
		try {
			param = new JSONObject("{}");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		AuthJsonRequest jsonRequest = new AuthJsonRequest(ApiConfig.BASE_URL + "fund/v1/investHbbFinance/" + pageNumber,
				param, new WzbInvestSuccessResponseListener(this,
						refresh), new WzbInvestSuccessErrorListener(this),
				PjbApplication.userId, PjbApplication.userName, "", "");
		// The request is passed only to loadingDialog, together with the child fragment manager
		// and this class name.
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
		// A refresh clears first, so it replaces the list while a load-more appends; e.g. 10
		// records followed by a page of 5 gives 15.
		if (refresh) {
			entities.clear();
		}
		JSONArray recordArray = json.optJSONArray("result");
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
			// A missing deadline yields an empty string and parseDouble throws. The response
			// listener catches this and shows a data-error toast, while the records this page
			// added before it stay in entities.
			double deadline = Double.parseDouble(record.optString("deadline"));
			entity.setAuditTime(record.optString("auditTime"));
			entity.setRepayDate(record.optString("repayDate"));
			entity.setDeadline(record.optString("deadline"));
			entity.setStatus(status);
			entity.setInvestAmount(investMoney + "");
			entity.setAnnualRate(annualRate + "");
			// Statuses 1, 2 and 3 get interest from CommonUtils.calculateInterest using amount,
			// rate and deadline. Other statuses use the server's recievedInterest, or the text NaN
			// if it is missing.
			if (status == 2 || status == 3 || status == 1) {
				entity.setRecievedInterest(CommonUtils.calculateInterest(investMoney, annualRate, deadline));
			} else {
				entity.setRecievedInterest(record.optDouble("recievedInterest") + "");
			}
			entity.setInvestMoneyProgress(record.optString("schedules"));
			entity.setHostDate(record.optString("newTime"));
			entities.add(entity);
		}
		adapter.setEntities(entities);
	}

	/**
	 * 结束刷新
	 * 
	 * @param refresh
	 *            是否是刷新操作
	 */
	final void finishRefresh(boolean refresh) {
		// Only stops the list indicator; the loading dialog is closed by the listeners instead.
		if (refresh) {
			listView.onRefreshComplete();
		} else {
			listView.onLoadComplete();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Retry: restores the list and requests the current pageNumber as a refresh.
		case R.id.no_dataTv:
			noDataLayout.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
			requestData(true);
			break;
		case R.id.tv_nodata_click:
			WzbInvestsListActivity.start(getActivity());
			getActivity().finish();
			break;
		default:
			break;
		}
	}

	class WzbInvestRefreshListener implements
			CustomRefreshListView.OnRefreshListener {
		@Override
		public void onRefresh() {
			pageNumber = 0;
			requestData(true);
		}

		@Override
		public void onLoadMore() {
			// Incremented before the request, so from 0 the first load-more asks for page 1.
			pageNumber++;
			requestData(false);
		}
	}
}
