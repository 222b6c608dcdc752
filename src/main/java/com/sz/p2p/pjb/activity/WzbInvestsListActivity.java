/*
 * Shows a paged, pull-to-refresh list of investment products. onCreate loads page 0 as a refresh.
 * RefreshListener resets pageIndex to 0 for a pull-down refresh and increments it for load-more,
 * and requestInvests sends that page index with a fixed page size of 8. Each request hands its
 * response and error callbacks the isRefresh flag and the activity. parseInvests turns a response
 * into entities, replacing the list on refresh and appending to it on load-more, then calls
 * finishLoading, which closes the dialog and stops whichever list animation matches isRefresh.
 */
package com.sz.p2p.pjb.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.sz.p2p.pjb.PjbApplication;
import com.sz.p2p.pjb.R;
import com.sz.p2p.pjb.adapter.WzbInvestAdapter;
import com.sz.p2p.pjb.base.BaseActivity;
import com.sz.p2p.pjb.config.ApiConfig;
import com.sz.p2p.pjb.custom.CustomRefreshListView;
import com.sz.p2p.pjb.custom.TopBarView;
import com.sz.p2p.pjb.entity.WzbInvestEntity;
import com.sz.p2p.pjb.net.AuthJsonRequest;

import java.text.DecimalFormat;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class WzbInvestsListActivity extends BaseActivity implements
		View.OnClickListener {
	// 显示标题栏
	private TopBarView topBarView;
	// 显示投资列表的View
	private CustomRefreshListView listView;
	// 显示投资列表的适配器
	private WzbInvestAdapter adapter;
	// 显示投资列表的数据源
	private ArrayList<WzbInvestEntity> investList = new ArrayList<WzbInvestEntity>();
	private ImageView imageView;
	// 请求页面索引，默认第一页
	private int pageIndex = 0;
	// 数字保留两位小数
	private DecimalFormat decimalFormat = null;

	private ArrayList<Bitmap> bitmaps = new ArrayList<Bitmap>();

	public static void start(Context context) {
		Intent intent = new Intent(context, WzbInvestsListActivity.class);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wzb_invests_list);

		// "#0.00" keeps at least one integer digit and exactly two decimals; for example, a value
		// of 0.5 formats as "0.50". It is used for the rank rates in parseInvests.
		decimalFormat = new DecimalFormat("#0.00");

		initViews();
		bindListeners();

		// The first load counts as a refresh, so the list is replaced and the refresh indicator,
		// not the load-more one, is stopped.
		requestInvests(pageIndex, true, activityRef.get());
	}

	private void initViews() {
		topBarView = (TopBarView) findViewById(R.id.topBarView);
		topBarView.setTitle(getString(R.string.top_wzb));

		listView = (CustomRefreshListView) findViewById(R.id.refreshListView);
		listView.setLvLoaderable(true);
		listView.setLvRefreshable(true);
		listView.setonRefreshListener(new RefreshListener());

		adapter = new WzbInvestAdapter(this, investList);
		listView.setAdapter(adapter);

		// Converts 10 dp to pixels; at a density of 3.0 this gives a divider 30 px high.
		int dividerHeight = (int) (10 * getResources().getDisplayMetrics().density);
		listView.setDividerHeight(dividerHeight);
	}

	private void bindListeners() {
		this.topBarView.setLeftIvClickListener(this);
		this.topBarView.setRightText(this, "说明");

		this.listView
				.setOnItemClickListener(new WzbInvestsItemClickListener(this));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.topBar_LeftIv:
			finish();
			break;
		case R.id.topBar_RightTv:
			Intent intent = new Intent(this, WzbDescriptionActivity.class);
			startActivity(intent);
			break;
		}
	}

	/** 获取投资列表 */
	private void requestInvests(int pageIndex, boolean isRefresh,
			BaseActivity activity) {
		try {
			StringBuilder builder = new StringBuilder();
			// For page 2 this builds {"page":"2","size":"8","borrowType":"5"}, with every value
			// sent as a JSON string.
			builder.append("{\"page\":\"").append(pageIndex)
					.append("\",\"size\":\"").append(8)
					.append("\",\"borrowType\":\"").append("5")
					.append("\"}");

			JSONObject jsonObject = new JSONObject(builder.toString());
			AuthJsonRequest request = new AuthJsonRequest(
					ApiConfig.BASE_URL + "hbb/v1.1/home",
					jsonObject,
					new WzbInvestsResponseCallback(this, isRefresh, activity),
					new WzbInvestsErrorCallback(this, isRefresh, activity),
					PjbApplication.authorizationHeader, PjbApplication.tokenType, "", "");
			String tag = getClass().getName();
			String msg = getString(R.string.prompt_loading);
			// The request is given to loadingDialog together with the class-name tag and the
			// loading prompt instead of being sent directly here.
			loadingDialog.showLoading(getSupportFragmentManager(), request, tag, msg);
		} catch (Exception e) {
			// On any exception, including a JSON build failure, the stack trace is printed and
			// nothing else happens in this method.
			e.printStackTrace();
		}
	}

	/** 解析投资列表 */
	void parseInvests(JSONObject jsonObject, boolean isRefresh,
			BaseActivity activity) throws Exception {
		// If "result" is missing or is not an array, optJSONArray returns null and array.length()
		// throws a NullPointerException, which leaves the method through its throws clause before
		// the list changes.
		Gson gson = new Gson();
		JSONArray array = jsonObject.optJSONArray("result");
		ArrayList<WzbInvestEntity> array2 = new ArrayList<WzbInvestEntity>();
		for (int i = 0; i < array.length(); i++) {
			JSONObject object = array.optJSONObject(i);
			WzbInvestEntity entity = new WzbInvestEntity();
			// Missing numeric fields fall back to 0 and a missing term falls back to "", so a
			// partial item still yields an entity.
			entity.setBorrowId(object.optInt("borrowId"));
			entity.setBorrowRate((float)object.optDouble("borrowRate", 0));
			entity.setLowInterest((float) object.optDouble("lowInterest", 0));
			entity.setHighInterest((float) object.optDouble("highInterest", 0));
			entity.setBorrowStatus(object.optInt("borrowStatus"));
			entity.setDeadline(object.optInt("deadline"));
			entity.setTerm(object.optString("term", ""));
			JSONArray topRankArray = object.optJSONArray("rankList");
			String[][] rankMatrix = null;
			if (null != topRankArray) {
				int size = topRankArray.length();
				if (size > 0) {
					rankMatrix = new String[size][2];
					for (int j = 0; j < size; ++j) {
						JSONObject oneInvestRank = topRankArray
								.getJSONObject(j);
						// annualRate is multiplied by 100 to give a percentage; for example, 0.085
						// becomes "8.50%". getJSONObject and getDouble throw on a missing entry,
						// which aborts parsing of the whole page.
						String rate = decimalFormat.format(oneInvestRank.getDouble("annualRate") * 100)+"%";
						rankMatrix[j][0] = rate;
						rankMatrix[j][1] = oneInvestRank.optString("userName");
					}
					// The rank matrix is set only when rankList exists and has at least one row;
					// otherwise the entity keeps whatever default its class gives it.
					entity.setRankArray(rankMatrix);
				}
			}
			array2.add(entity);
		}
		// An empty page shows the "no more data" toast. On a refresh the list below is still
		// cleared, so the list ends up empty.
		if(array2.size()==0){
			Toast.makeText(activity, getString(R.string.prompt_no_more_data), Toast.LENGTH_SHORT).show();
		}
		// The same investList instance the adapter was built with is always kept; its contents are
		// replaced on refresh and extended on load-more.
		if (isRefresh) {
			this.investList.clear();
			this.investList.addAll(array2);
		} else {
			this.investList.addAll(array2);
		}
		
		adapter.setItems(investList);

		finishLoading(isRefresh);
	}

	/** 结束加载动画并关闭加载框 */
	void finishLoading(boolean isRefresh) {
		// dismissAllowingStateLoss avoids the IllegalStateException a plain dismiss throws once
		// the activity has saved its state.
		this.loadingDialog.dismissAllowingStateLoss();

		// isRefresh must match the flag the request was sent with, so that the animation that was
		// started is the one that gets stopped.
		if (isRefresh) {
			this.listView.onRefreshComplete();
		} else {
			this.listView.onLoadComplete();
		}
	}

	/** 刷新控件内部类 */
	class RefreshListener implements CustomRefreshListView.OnRefreshListener {
		@Override
		public void onRefresh() {
			// A refresh restarts paging at page 0.
			pageIndex = 0;
			requestInvests(pageIndex, true, activityRef.get());
		}

		@Override
		public void onLoadMore() {
			// The index is advanced before the request is sent, so the next page is requested.
			pageIndex++;
			requestInvests(pageIndex, false, activityRef.get());
		}
	}
}
