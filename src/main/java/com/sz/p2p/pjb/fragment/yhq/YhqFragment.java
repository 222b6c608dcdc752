/*
 * Coupon list page for one status, read from the "position" argument. loadCoupons posts curPage,
 * pageSize 10, type -1 and status to the coupon endpoint with the user's credentials. The response
 * and error listeners call parseCoupons and finishLoading with the same refresh flag. Pull-down
 * refresh resets curPage to 1 and replaces the list; load-more increments curPage and appends.
 * coupons is the one list the adapter shows.
 */
package com.sz.p2p.pjb.fragment.yhq;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.sz.p2p.pjb.PjbApplication;
import com.sz.p2p.pjb.R;
import com.sz.p2p.pjb.adapter.coupon.CouponInfoAdapter;
import com.sz.p2p.pjb.base.BaseFragment;
import com.sz.p2p.pjb.config.ApiConfig;
import com.sz.p2p.pjb.custom.CustomRefreshListView;
import com.sz.p2p.pjb.entity.YhqEntity;
import com.sz.p2p.pjb.net.AuthJsonRequest;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 优惠券列表页:参数 position 0 可用, 1 已使用, 2 已过期(即请求的 status),下拉刷新,上拉加载更多
 */
public class YhqFragment extends BaseFragment {

	/**
	 * Number of coupons asked for per page.
	 */
	private static final int PAGE_SIZE = 10;

	CustomRefreshListView listView;
	TextView noDataText;
	private CouponInfoAdapter adapter;
	ArrayList<YhqEntity> coupons = new ArrayList<YhqEntity>();
	/**
	 * Sent as the request's status and stamped on every parsed coupon.
	 */
	private int status = 0;
	/**
	 * 1-based page number; refresh resets it to 1 and load-more raises it before the request is
	 * sent.
	 */
	private int curPage = 1;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// Missing arguments or a missing key both give status 0.
		status = getArguments() == null ? 0 : getArguments().getInt("position", 0);
		View contentView = inflater.inflate(R.layout.fragment_yhq, container, false);
		listView = (CustomRefreshListView) contentView.findViewById(R.id.yhq_listView);
		noDataText = (TextView) contentView.findViewById(R.id.yhq_noDataTv);
		adapter = new CouponInfoAdapter(coupons, getActivity(), status);
		listView.setAdapter(adapter);
		// Turns on the list's load-more behaviour, which calls YhqRefreshListener.onLoadMore.
		listView.setLvLoaderable(true);
		listView.setonRefreshListener(new YhqRefreshListener());
		// The first page is requested each time the view is created, as a refresh.
		loadCoupons(true);
		return contentView;
	}

	/**
	 * 请求优惠券列表
	 * @param refresh true 刷新第一页, false 加载下一页
	 */
	final void loadCoupons(boolean refresh) {
		JSONObject body = new JSONObject();
		try {
			body.put("curPage", curPage);
			body.put("pageSize", PAGE_SIZE);
			body.put("type", -1);
			body.put("status", status);
		} catch (JSONException e) {
		}
		// Both listeners carry the refresh flag, so the matching indicator is stopped on success
		// and on failure.
		AuthJsonRequest request = new AuthJsonRequest(ApiConfig.baseUrl + "coupon/v2/getCouponsByUserAndStatus", body,
				new YhqListResponseListener(this, refresh), new YhqListErrorListener(this, refresh),
				PjbApplication.userId, PjbApplication.userName, PjbApplication.userAvatarUrl, PjbApplication.deviceToken);
		// The third argument joins the class name and status, so each status page passes a
		// different value.
		loadingDialog.showLoading(getChildFragmentManager(), request, getClass().getName() + status,
				getString(R.string.prompt_loading));
	}

	/**
	 * 解析优惠券列表:result[] {id, type, typename, amount, start_date, end_date, usageInvestAmount,
	 * usageProdStr, usageTerminalStr, isNew}
	 */
	final void parseCoupons(JSONObject response, boolean refresh) throws JSONException {
		// A refresh empties the list first; load-more keeps what is already there.
		if (refresh) {
			coupons.clear();
		}
		// A missing "result" array throws JSONException to the caller.
		JSONArray array = response.getJSONArray("result");
		// An empty page on load-more shows a no-more-data toast; the list stays as it is.
		if (array.length() == 0 && !refresh) {
			Toast.makeText(getActivity(), getString(R.string.prompt_no_more_data), Toast.LENGTH_SHORT).show();
		}
		for (int i = 0; i < array.length(); i++) {
			JSONObject obj = array.getJSONObject(i);
			YhqEntity coupon = new YhqEntity();
			coupon.setCouponId(obj.optString("id"));
			coupon.setCouponsNo(obj.optString("coupons_no"));
			coupon.setType(obj.optInt("type"));
			coupon.setTypeName(obj.optString("typename"));
			coupon.setAmount(obj.optInt("amount"));
			// Every '-' becomes '.'; optString returns "" for a missing key, so replace always
			// gets a string.
			coupon.setStartDate(obj.optString("start_date").replace("-", "."));
			coupon.setEndDate(obj.optString("end_date").replace("-", "."));
			coupon.setUsageInvestAmount(obj.optInt("usageInvestAmount"));
			coupon.setUsageProdStr(obj.optString("usageProdStr"));
			coupon.setUsageTerminalStr(obj.optString("usageTerminalStr"));
			coupon.setIsNew(obj.optBoolean("isNew"));
			// The status comes from this page, not from the JSON.
			coupon.setStatus(status);
			coupons.add(coupon);
		}
		// The adapter is handed the same list object that was just changed.
		adapter.setCoupons(coupons);
	}

	/**
	 * 结束刷新或加载,没有优惠券时显示提示
	 */
	final void finishLoading(boolean refresh) {
		// refresh picks which indicator to stop: the pull-down header or the load-more footer.
		if (refresh) {
			listView.onRefreshComplete();
		} else {
			listView.onLoadComplete();
		}
		// The no-data hint follows the list: shown when empty, hidden otherwise.
		noDataText.setVisibility(coupons.isEmpty() ? View.VISIBLE : View.GONE);
		loadingDialog.dismissAllowingStateLoss();
	}

	class YhqRefreshListener implements CustomRefreshListView.OnRefreshListener {
		@Override
		public void onRefresh() {
			// Refresh always starts again from page 1.
			curPage = 1;
			loadCoupons(true);
		}

		@Override
		public void onLoadMore() {
			// The page number is raised before the request, so parseCoupons appends the next page.
			curPage++;
			loadCoupons(false);
		}
	}
}
