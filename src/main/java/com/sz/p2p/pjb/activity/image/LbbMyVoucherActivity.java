/*
 * Shows the signed-in user's coupons in a pull-to-refresh list, and marks as selected the coupon
 * whose id arrived in the intent. onCreate reads that id, wires the views and requests page 1.
 * Each pull-down resets curPage to 1 and replaces the list, and each load-more raises curPage and
 * appends. Responses go through showYhqList, which rebuilds the shared vouchers list that the
 * adapter reads. stopRefreshing ends whichever list animation matches the mode, and the couponId
 * and curPage fields link the request builder, the parser and the refresh listener.
 */
package com.sz.p2p.pjb.activity.image;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.sz.p2p.pjb.PjbApplication;
import com.sz.p2p.pjb.R;
import com.sz.p2p.pjb.adapter.lbb.CouponListAdapter;
import com.sz.p2p.pjb.base.BaseActivity;
import com.sz.p2p.pjb.config.ApiConfig;
import com.sz.p2p.pjb.custom.CustomRefreshListView;
import com.sz.p2p.pjb.custom.TopBarView;
import com.sz.p2p.pjb.entity.YhqEntity;
import com.sz.p2p.pjb.net.AuthJsonRequest;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
* 
* @ClassName: LbbMyVoucherActivity
* 
* @Description: 乐包包选择乐券
  */
public class LbbMyVoucherActivity extends BaseActivity implements
		View.OnClickListener {
	private TopBarView topBar;
	CustomRefreshListView listView;
	private CouponListAdapter adapter;
	private LinearLayout makeMoneyLayout;//赚乐券
	/**
	 * Compared against each item's "id" in showYhqList; when it is null, no item matches.
	 */
	private String couponId;//默认选中的乐券
	private boolean autoRefresh = true;
	ArrayList<YhqEntity> vouchers = new ArrayList<YhqEntity>();// 乐券列表
	/**
	 * One-based page number sent as "curPage"; only the refresh listener changes it after
	 * creation.
	 */
	int curPage =1;

	
		/**
		 * starts this activity.
		 */
		public static void start(Activity activity,String couponId) {
			Intent intent = new Intent(activity, LbbMyVoucherActivity.class);
			intent.putExtra("couponId", couponId);
			// 1231 is the same value as LbbOrderDetailsActivity.COUPON_REQUEST_CODE, the code the
			// order screen compares results against.
			activity.startActivityForResult(intent, 1231);
		}
	
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.activity_lbb_my_voucher);
			couponId = getIntent().getStringExtra("couponId");
			bindViews();
			bindListeners();
			loadVouchers(true);
		}
	
		private void bindViews() {
			topBar = (TopBarView) findViewById(R.id.topBarView);
			topBar.setTitle("我的乐券");
			makeMoneyLayout = (LinearLayout) findViewById(R.id.ll_make_more_money);
			listView = (CustomRefreshListView) findViewById(R.id.lq_records_listView);
			// bindListeners runs after this and sets another refresh listener on the same view, so
			// the one set last is the one in effect.
			listView.setonRefreshListener(new MyVoucherRefreshListener(this));
		}
		private void bindListeners() {
			topBar.setLeftIvClickListener(this);
			topBar.setTitleClickListener(this);
			makeMoneyLayout.setOnClickListener(this);
			adapter = new CouponListAdapter(vouchers, this);
			listView.setAdapter(adapter);
			// Enables loading at the end of the list, which is what drives onLoadMore below.
			listView.setLvLoaderable(true);
			listView.setonRefreshListener(new LoadMoreRefreshListener());
			listView.setOnItemClickListener(new VoucherItemClickListener(this));
		}
	
		/**
		 * load coupon list
		 * @param autoRefresh  true when the list is refreshed, false when more items are loaded
		 */
		final void loadVouchers(boolean autoRefresh) {
			
			JSONObject body = null;
			try {
				body = new JSONObject();
				body.put("curPage", curPage);
				// Page size is fixed at 10, so curPage 3 asks for the third block of ten coupons.
				body.put("pageSize", 10);
				body.put("type", 0);
				body.put("status", 0);
			} catch (JSONException e) {
			}
			AuthJsonRequest getVouchersReq = new AuthJsonRequest(
					ApiConfig.baseUrl + "coupon/v2/getCouponsByUserAndStatus", body,
					new VoucherListResponseListener(this, autoRefresh),
					new VoucherListErrorListener(this, autoRefresh),
					PjbApplication.userId, PjbApplication.userName,
					PjbApplication.userAvatarUrl, PjbApplication.deviceToken);
			loadingDialog.show(getSupportFragmentManager(), getVouchersReq,
					getClass().getName(), getString(R.string.prompt_loading));
		}
	
		/**
		 * parse the response of loading coupon list
		 * @param response
		 * @param autoRefresh if auto refresh is true ,then clear last values
		 */
		void showYhqList(final JSONObject response, boolean autoRefresh) {
			try {
				// A refresh replaces the list, while a load-more keeps earlier pages and appends
				// the new one.
				if (autoRefresh) {
					vouchers.clear();
				}
				// If "result" is absent, optJSONArray returns null and length() throws; the catch
				// then dismisses the dialog and shows the data-error toast.
				JSONArray oList = response.optJSONArray("result");
				int len = oList.length();
				for (int i = 0; i < len; i++) {
					JSONObject obj = oList.getJSONObject(i);
					YhqEntity y = new YhqEntity();
					y.setCouponId(obj.optString("id"));
					y.setEndDate(obj.optString("end_date"));
					y.setCouponsNo(obj.optString("coupons_no"));
					// Marks the item matching the id passed to start, so the earlier choice
					// appears selected.
					if (obj.optString("id").equals(couponId)) {
						y.setIfSelected(true);
					}
					vouchers.add(y);
				}
				// The adapter was built on this same vouchers list, and this call hands it the
				// updated contents.
				adapter.setCoupons(vouchers);
			} catch (Exception e) {
				// handle data error
				e.printStackTrace();
				loadingDialog.dismissAllowingStateLoss();
				Toast.makeText(this, getString(R.string.prompt_data_error),Toast.LENGTH_SHORT).show();
			}
		}
		
		/**
		 * on click on listener.
		 */
		@Override
		public void onClick(View view) {
			switch (view.getId()) {
			// Title clicks are registered too but have no case here, so they fall to default.
			case R.id.topBar_LeftIv:
				finish();
				break;
				
			case R.id.ll_make_more_money:
				Intent intent = new Intent();
				intent.setClass(LbbMyVoucherActivity.this,
						LbbGetTicketAvtivity.class);
				startActivity(intent);
				break;
			default:
				break;
			}
		}

		final void stopRefreshing(boolean isAutoRefresh) {
			// true ends the pull-down header and false ends the load-more footer; the loading
			// dialog is dismissed in both cases.
			if (isAutoRefresh) {
				listView.onRefreshComplete();
			} else {
				listView.onLoadComplete();
			}
			loadingDialog.dismissAllowingStateLoss();
		}
		/**
		 * the action when refresh list view.
		 */
		class LoadMoreRefreshListener implements CustomRefreshListView.OnRefreshListener{
			
			@Override
			public void onRefresh() {
				// Reset before loading so the request asks for page 1 again.
				curPage = 1;
				loadVouchers(true);
			}
			
			@Override
			public void onLoadMore() {
				// Raised before the request, so the following page number is the one sent.
				curPage++;
				loadVouchers(false);
			}
		}
}
