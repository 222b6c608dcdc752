/*
 * Shows the details of a product the user can join, lets them pick a coupon, and sends the join
 * request. onCreate reads the type extra, wires the views and posts getOrderDetail. Its response
 * fills the text views through showDetail and seeds couponId. Tapping the coupon row opens
 * LbbMyVoucherActivity for a result with the current couponId. The join button posts type and
 * couponId through joinLbb, and handleJoinResult turns the reply into navigation or a dialog, so
 * the type and couponId fields carry state from the detail response and the coupon screen into the
 * join request.
 */
package com.sz.p2p.pjb.activity.image;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sz.p2p.pjb.PjbApplication;
import com.sz.p2p.pjb.R;
import com.sz.p2p.pjb.base.BaseActivity;
import com.sz.p2p.pjb.config.ApiConfig;
import com.sz.p2p.pjb.custom.TopBarView;
import com.sz.p2p.pjb.net.AuthJsonRequest;
import com.sz.p2p.pjb.utils.DialogManager;

import org.json.JSONObject;

/**
 * 
 * @ClassName: LbbOrderDetailsActivity
 * @Description: 加入乐包包订单详情
 */
public class LbbOrderDetailsActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Same value that LbbMyVoucherActivity.start passes to startActivityForResult.
	 */
	public static final int COUPON_REQUEST_CODE = 1231;
	private TopBarView topBarView;
	private TextView productNameView;  //名称
	private TextView validityPeriodView; // 有效期
	private TextView startTimeView;   // 起投时间
	private TextView endTimeView;    //  集合截止时间
	private TextView serviceContentView;      // 服务内容
	private TextView couponView;         //选择乐券
	private RelativeLayout chooseCouponLayout;  //选择乐券布局
	private TextView joinButton;    //加入乐包包按钮
	private String couponId;
	private String couponEndDate;
	/**
	 * Overwritten in onCreate by the intent extra, which is null when no "type" extra was put.
	 */
	private String type = "1";
	private DialogManager dialogHelper = DialogManager.getInstance();
	/**
	 * starts this activity.
	 */
	public static void start(Activity activity,String type) {
		Intent intent = new Intent();
		intent.putExtra("type", type);
		intent.setClass(activity, LbbOrderDetailsActivity.class);
		activity.startActivity(intent);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lbb_order_details);
		// getStringExtra returns null when the extra is missing, and StringBuilder then writes the
		// text "null" into both request bodies.
		type = getIntent().getStringExtra("type");
		bindViews();
		bindListeners();
		// 加载订单详情
		loadDetail();
	}
	/**
	 * bind views.
	 */
	private void bindViews() {
		topBarView = (TopBarView) findViewById(R.id.topBarView);
		topBarView.setTitle("订单详情");
		productNameView = (TextView) findViewById(R.id.tv_product_name);
		validityPeriodView = (TextView) findViewById(R.id.tv_validity_period);
		startTimeView = (TextView) findViewById(R.id.tv_lbb_start_time);
		endTimeView = (TextView) findViewById(R.id.tv_lbb_end_time);
		serviceContentView = (TextView) findViewById(R.id.tv_lbb_service_content);
		couponView = (TextView) findViewById(R.id.tv_lbb_coupon);
		chooseCouponLayout = (RelativeLayout) findViewById(R.id.rl_choose_coupon);
		joinButton = (TextView) findViewById(R.id.tv_join_lbb);
	}
	
	/**
	 * bind listeners for views
	 */
	private void bindListeners() {
		topBarView.setLeftIvClickListener(this);
		chooseCouponLayout.setOnClickListener(this);
		joinButton.setOnClickListener(this);
	}
	/**
	 * ActivityResult .
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode != RESULT_OK) {
			switch (resultCode) {
			case COUPON_REQUEST_CODE:
				couponId = data.getStringExtra("ID");
				couponEndDate = data.getStringExtra("END_DATA");
				couponView.setText(couponEndDate);
				break;
			default:
				break;
			}
		}
	}
	/**
	 * onclick event for views.
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.topBar_LeftIv:
			finish();
			break;
		case R.id.rl_choose_coupon:
			// Passes the current couponId so the coupon list can pre-select it.
			LbbMyVoucherActivity.start(LbbOrderDetailsActivity.this,couponId);
			break;
		case R.id.tv_join_lbb:
			joinLbb();
			break;
		default:
			break;
		}
	}
	/**
	 * load product details
	 */
	private void loadDetail(){
		
		JSONObject body = null;
		try {
			StringBuilder joinJson = new StringBuilder();
			joinJson.append("{");
			// For type "2" this builds {"type":"2","orderId":"-1"}, with orderId -1 sent as a
			// string.
			joinJson.append("\"type\":\"").append(type)
				.append("\",\"orderId\":\"").append(-1).append("\"");
			joinJson.append("}");
			// If the built text does not parse, body stays null.
			body = new JSONObject(joinJson.toString());
		} catch (Exception e) {
		}
		AuthJsonRequest joinLbbReq = new AuthJsonRequest(
				ApiConfig.baseUrl + "lbb/v1/getOrderDetail", body,
				new OrderDetailsResponseListener2(this),
				new OrderDetailsErrorListener(this), PjbApplication.userId,
				PjbApplication.userName, PjbApplication.userAvatarUrl,
				PjbApplication.deviceToken);
		loadingDialog.show(getSupportFragmentManager(), joinLbbReq,
				getClass().getName(), getString(R.string.prompt_loading));
	}
	
	/**
	 * a response is ok, show details of the order.
	 * @param response
	 */
	protected void showDetail(final JSONObject response) {
		try {
			// If "result" is missing, obj is null and the next access throws, so the catch shows
			// the data-error toast.
			JSONObject obj = response.optJSONObject("result");
			// 乐券ID
			couponId = obj.optString("couponId")+"";
			// 名称
			productNameView.setText(obj.optString("productName"));
			// 有效期
			validityPeriodView.setText("[ "+obj.optString("validityPeriod")+" 天 ]");
			// 起投时间
			startTimeView.setText(obj.optString("startTime"));
			// 截止时间
			endTimeView.setText(obj.optString("endTime"));
			// 服务内容
			serviceContentView.setText(obj.optString("serviceContent"));
			// 选择乐券  
			couponView.setText(obj.optString("couponExpiredDate"));
			// 按钮状态
			if(obj.optInt("status")!=0){
				joinButton.setText("售罄");
				joinButton.setEnabled(false);
			}
			
		} catch (Exception e) {
			// something is wrong data
			e.toString();
			Toast.makeText(this, getString(R.string.prompt_data_error),Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * send request to join lbb .
	 */
	private void joinLbb(){

		JSONObject body = null;
		try {
			StringBuilder joinJson = new StringBuilder();
			joinJson.append("{");
			joinJson.append("\"type\":\"").append(type)
				.append("\",\"couponId\":\"").append(couponId).append("\"");
			joinJson.append("}");
			body = new JSONObject(joinJson.toString());
		} catch (Exception e) {
		}
		AuthJsonRequest joinLbbReq = new AuthJsonRequest(
				ApiConfig.baseUrl + "lbb/v1/joinLbb", body,
				new OrderDetailsResponseListener(this),
				new OrderDetailsRetryErrorListener(this), PjbApplication.userId,
				PjbApplication.userName, PjbApplication.userAvatarUrl,
				PjbApplication.deviceToken);
		loadingDialog.show(getSupportFragmentManager(), joinLbbReq,
				getClass().getName(), getString(R.string.prompt_loading));
	}
	
	/**
	 * handles the result of join lbb
	 */
	protected void handleJoinResult(JSONObject response) {
		Intent intent = new Intent();
		try {
			JSONObject obj = response.optJSONObject("result");			
			// optInt returns 0 when status is absent, which takes the success path.
			switch (obj.optInt("status")) {
			case 0:
				// On success this opens the Lbb list and finishes this screen, so back does not
				// return to the order.
				intent.setClass(this, LbbListActivity.class);
				startActivity(intent);
				finish();
				break;
			// -2 shows the expired-coupon dialog and -1 the sold-out dialog; any other status does
			// nothing.
			case -2:
				dialogHelper.showCouponExpiredDialog(LbbOrderDetailsActivity.this);
				break;
			case -1:
				dialogHelper.showProductDialog(LbbOrderDetailsActivity.this, "手慢，被抢光了！~",
						false, "逛逛其他", 2, "");
				break;
			}		
		} catch (Exception e) {
			// something is wrong data
			e.toString();
			Toast.makeText(this, getString(R.string.prompt_data_error),Toast.LENGTH_SHORT).show();
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();

	}
	
}
