/*
 * Lists the user's products in repayment from fund/v1/receiveHbbFinance/<page> with
 * pull-to-refresh and load-more. onCreateView makes no request; loadData starts the first one
 * while the list is empty. The response and error listeners call back into parseData and
 * finishRefresh. parseData turns each record into a RepaymentEntity, replacing the list on a
 * refresh and appending on a load-more, and passes it to RepaymentAdapter.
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
import com.sz.p2p.pjb.adapter.RepaymentAdapter;
import com.sz.p2p.pjb.base.MyInvestBaseFragment;
import com.sz.p2p.pjb.config.ApiConfig;
import com.sz.p2p.pjb.custom.CustomRefreshListView;
import com.sz.p2p.pjb.entity.RepaymentEntity;
import com.sz.p2p.pjb.net.AuthJsonRequest;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @desc (回款中的标)
 */

public class WzbPaymentReceivedFragment extends MyInvestBaseFragment implements
		View.OnClickListener {
	CustomRefreshListView listView;
	private TextView noDataText;
	RelativeLayout noDataLayout;
	private TextView noDataClickText;

	private RepaymentAdapter adapter;
	ArrayList<RepaymentEntity> entities = new ArrayList<RepaymentEntity>();
	/**
	 * Zero-based page in the URL: 0 after a pull-to-refresh, then 1, 2 and so on per load-more.
	 */
	private int page = 0;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View contentView = inflater.inflate(
				R.layout.fragment_invest_payment, null);
		initViews(contentView);
		initListeners();
		// Returns without requesting; the list stays empty until loadData or a gesture asks for
		// data.
		return contentView;
	}

	private void initListeners() {
		noDataText.setOnClickListener(this);
		listView.setOnItemClickListener((new WzbPaymentReceivedItemClickListener(this)));
		noDataClickText.setOnClickListener(this);
	}

	private void initViews(View contentView) {
		listView = (CustomRefreshListView) contentView
				.findViewById(R.id.invest_records_repaymentListView);
		noDataText = (TextView) contentView.findViewById(R.id.no_dataTv);
		adapter = new RepaymentAdapter(entities, getActivity());
		listView.setAdapter(adapter);
		listView.setLvLoaderable(true);
		listView.setonRefreshListener(new WzbPaymentRefreshListener());

		noDataLayout = (RelativeLayout) contentView.findViewById(R.id.ll_no_data);
		noDataClickText = (TextView) contentView.findViewById(R.id.tv_nodata_click);
		noDataText.setText("手气好不好，试试就知道！");
		noDataClickText.setText("开始理财");
	}
	@Override
	public void loadData() {
		// Requests only while nothing is loaded, so later calls keep the current list.
		if (entities != null && entities.size() == 0) {
			requestData(true);
		}
	}
	private void requestData(final boolean refresh) {
		JSONObject param = null;
		try {
			// Empty body; the page number goes in the URL, e.g. page 3 calls
			// fund/v1/receiveHbbFinance/3.
			param = new JSONObject("{}");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		AuthJsonRequest jsonRequest = new AuthJsonRequest(ApiConfig.BASE_URL + "fund/v1/receiveHbbFinance/" + page, param,
				new WzbPaymentReceivedResponseListener(this, refresh),
				new WzbPaymentReceivedErrorListener(this), PjbApplication.userId,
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
		// An empty page is reported as no more data only for a load-more, never for a refresh.
		if (recordArray.length() == 0 && !refresh) {
			Toast.makeText(getActivity(),
					getActivity().getString(R.string.prompt_no_more_data),
					Toast.LENGTH_SHORT).show();
		}
		for (int i = 0; i < recordArray.length(); i++) {
			RepaymentEntity entity = new RepaymentEntity();
			JSONObject record = recordArray.optJSONObject(i);
			// Values are kept as text: a missing borrowID or hasPrincipal gives "0", a missing
			// hasInterest or realAmount gives "NaN", and missing strings give an empty string.
			entity.setBorrowID(record.optInt("borrowID") + "");
			entity.setBorrowTitle(record.optString("borrowTitle"));
			entity.setHasInterest(record.optDouble("hasInterest") + "");
			entity.setHasPrincipal(record.optInt("hasPrincipal") + "");
			entity.setAuditTime(record.optString("auditTime"));
			entity.setRealRepayDate(record.optString("realRepayDate"));
			entity.setRealAmount(record.optDouble("realAmount") + "");
			entities.add(entity);
		}
		adapter.setRecords(entities);
	}

	/**
	 * 结束刷新
	 * 
	 * @param refresh
	 *            是否是刷新操作
	 */
	final void finishRefresh(boolean refresh) {
		// Stops only the list indicator chosen by refresh; unlike MyPaymentReceivedFragment it
		// neither dismisses the loading dialog nor logs analytics.
		if (refresh) {
			listView.onRefreshComplete();
		} else {
			listView.onLoadComplete();
		}
	}
	/**
	 * 下拉刷新，上拉加载View监听回调
	 * 
	 */
	class WzbPaymentRefreshListener implements
			CustomRefreshListView.OnRefreshListener {
		@Override
		public void onRefresh() {
			page = 0;
			requestData(true);
		}

		@Override
		public void onLoadMore() {
			// Incremented before requesting, and parseData appends that page's records to the
			// list.
			page++;
			requestData(false);
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.no_dataTv:
			// Retry: brings the list back and refetches the current page as a refresh.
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
}
