/*
 * Shows the user's products in repayment as a paged list with pull-to-refresh and load-more, fed
 * from fund/v1/receiveFinance/<page>. Unlike the invest list, onCreateView sends no request; the
 * first fetch comes from loadData, which only fires while the list is empty. Response and error
 * listeners call back into parseData, which maps each record into a RepaymentEntity and replaces
 * or extends the list by the refresh flag. They also call finishRefresh, which stops the list
 * indicators and the loading dialog.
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
import com.sz.p2p.pjb.adapter.RepaymentRecordAdapter;
import com.sz.p2p.pjb.base.MyInvestBaseFragment;
import com.sz.p2p.pjb.config.ApiConfig;
import com.sz.p2p.pjb.custom.CustomRefreshListView;
import com.sz.p2p.pjb.entity.RepaymentEntity;
import com.sz.p2p.pjb.net.AuthJsonRequest;
import com.sz.p2p.pjb.utils.AnalyticsUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @desc (回款中的标)
 */
public class MyPaymentReceivedFragment extends MyInvestBaseFragment implements
		View.OnClickListener {
	CustomRefreshListView listView;
	private TextView noDataText;
	RelativeLayout noDataLayout;
	private TextView noDataClickText;

	private RepaymentRecordAdapter adapter;
	ArrayList<RepaymentEntity> entities = new ArrayList<RepaymentEntity>();
	/**
	 * Zero-based page index appended to the URL; reset to 0 on pull-to-refresh and incremented
	 * before each load-more.
	 */
	private int page = 0;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		pageTag = "";
		View contentView = inflater.inflate(
				R.layout.fragment_invest_payment, null);
		initViews(contentView);
		initListeners();
		// No request here: the list stays empty until loadData or a user gesture triggers one.
		return contentView;
	}

	private void initListeners() {
		noDataText.setOnClickListener(this);
		listView.setOnItemClickListener((new MyPaymentReceivedItemClickListener(this)));
		noDataClickText.setOnClickListener(this);
	}

	private void initViews(View contentView) {
		listView = (CustomRefreshListView) contentView
				.findViewById(R.id.invest_records_repaymentListView);
		noDataText = (TextView) contentView.findViewById(R.id.no_dataTv);
		adapter = new RepaymentRecordAdapter(entities, getActivity());
		listView.setAdapter(adapter);
		listView.setLvLoaderable(true);
		listView.setonRefreshListener(new PaymentRefreshListener());
		noDataLayout = (RelativeLayout) contentView.findViewById(R.id.ll_no_data);
		noDataClickText = (TextView) contentView.findViewById(R.id.tv_nodata_click);
		noDataText.setText("您还没有购买定期理财产品");
		noDataClickText.setText("开始理财");
	}
	@Override
	public void loadData() {
		// Once any record is held, loadData does nothing.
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
		AuthJsonRequest jsonRequest = new AuthJsonRequest(ApiConfig.BASE_URL + "fund/v1/receiveFinance/" + page, param,
				new MyPaymentReceivedResponseListener(this, refresh),
				new MyPaymentReceivedErrorListener(this), PjbApplication.userId,
				PjbApplication.userName, "", "");
		// The built request is handed only to loadingDialog, along with the child fragment manager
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
		// A refresh discards earlier pages, so page 0 replaces the list rather than duplicating
		// it.
		if (refresh) {
			entities.clear();
		}
		JSONArray recordArray = json.optJSONArray("result");
		// Toast only when a load-more returns nothing; an empty refresh stays silent.
		if (recordArray.length() == 0 && !refresh) {
			Toast.makeText(getActivity(),
					getActivity().getString(R.string.prompt_no_more_data),
					Toast.LENGTH_SHORT).show();
		}
		for (int i = 0; i < recordArray.length(); i++) {
			RepaymentEntity entity = new RepaymentEntity();
			JSONObject record = recordArray.optJSONObject(i);
			// Numbers are stored as text: a missing borrowID or hasPrincipal becomes "0", a
			// missing hasInterest or realAmount becomes "NaN".
			entity.setBorrowID(record.optInt("borrowID") + "");
			entity.setBorrowTitle(record.optString("borrowTitle"));
			entity.setHasInterest(record.optDouble("hasInterest") + "");
			entity.setHasPrincipal(record.optInt("hasPrincipal") + "");
			entity.setAuditTime(record.optString("auditTime"));
			entity.setRealRepayDate(record.optString("realRepayDate"));
			entity.setRealAmount(record.optDouble("realAmount") + "");
			entity.setExtraprofit(record.optInt("extraprofit", 0));
			entities.add(entity);
		}
		adapter.setRepayments(entities);
	}
	/**
	 * 结束刷新
	 * 
	 * @param refresh
	 *            是否是刷新操作
	 */
	final void finishRefresh(boolean refresh) {
		// Stops the indicator matching the refresh flag, dismisses the loading dialog and logs an
		// analytics event named after this class.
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
	class PaymentRefreshListener implements
			CustomRefreshListView.OnRefreshListener {
		@Override
		public void onRefresh() {
			page = 0;
			requestData(true);
		}

		@Override
		public void onLoadMore() {
			// Incrementing first means that after page 0 a load-more requests page 1, whose
			// records parseData appends.
			page++;
			requestData(false);
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.no_dataTv:
			// Retry: shows the list again and requests the current page as a refresh.
			noDataLayout.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
			requestData(true);
			break;
		case R.id.tv_nodata_click:
			// Broadcasts CMD_TYPE 2 and TabIndex 1 on this action, then finishes the hosting
			// activity.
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
