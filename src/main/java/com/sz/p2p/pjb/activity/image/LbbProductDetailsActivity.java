/*
 * Shows one insurance product's details on a two-screen scrolling page and lets a logged-in user
 * join it. Each onResume posts the intent's type to the insurance-detail endpoint, and showDetails
 * fills the views from the reply. From status and countDown it decides whether the join button is
 * live, counting down or sold out. A join tap checks login and joinStatus before calling
 * joinLbbInit, and handleJoinResult turns the returned status into a dialog or the order screen. A
 * touch listener on the scroll view measures finger travel and uses scrollState and scrollOffset
 * to switch between the two screens.
 */
package com.sz.p2p.pjb.activity.image;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.sz.p2p.pjb.PjbApplication;
import com.sz.p2p.pjb.R;
import com.sz.p2p.pjb.activity.RegistActivity;
import com.sz.p2p.pjb.base.BaseActivity;
import com.sz.p2p.pjb.config.ApiConfig;
import com.sz.p2p.pjb.login.UserInfoPrefs;
import com.sz.p2p.pjb.net.AuthJsonRequest;
import com.sz.p2p.pjb.utils.DialogManager;
import com.sz.p2p.pjb.utils.ViewUtils;

import java.text.DecimalFormat;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 产品详情
 * 
 */
public class LbbProductDetailsActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * onCreate replaces this default with the "type" extra, and every request below sends it as
	 * the "type" field.
	 */
	private String type = "1";
	/**
	 * Stays 0 until showDetails takes the sold-out branch and sets it to -1; a join tap then shows
	 * the sold-out dialog instead of sending a request.
	 */
	private int joinStatus;
	TextView joinView;
	private RelativeLayout understandLayout;
	private TextView contextGetLqView;
	
	private TextView serviceContentView;
	private TextView validityView;
	private TextView comfortMoneyView;
	private TextView totalNumView;
	private TextView getLqView;
	private ImageView topBarLeftIcon;
	private String insuranceName = "";
	private DialogManager dialogManager = DialogManager.getInstance();

	private ImageView commentIcon;

	/**
	 * The three extras are read back in onCreate and onClick under the same keys, so any change to
	 * a key must be made in all those places.
	 */
	public static void start(Context context, String type, String id,
			String name) {
		Intent i = new Intent(context, LbbProductDetailsActivity.class);
		i.putExtra("type", type);
		i.putExtra("id", id);
		i.putExtra("insurance_name", name);
		context.startActivity(i);
	}

	private TextView titleView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lbb_product_details);
		type = getIntent().getStringExtra("type");
		insuranceName = getIntent().getStringExtra("insurance_name");
		initViews();
		initListeners();
	}

	/**
	 * 初始化控件
	 */
	private void initViews() {
		topBarLeftIcon = (ImageView) findViewById(R.id.topBar_LeftIv);

		getLqView = (TextView) findViewById(R.id.tv_get_lq);
		comfortMoneyView = (TextView) findViewById(R.id.tv_comfort_money);
		totalNumView = (TextView) findViewById(R.id.tv_total_num);
		joinView = (TextView) findViewById(R.id.tv_lbb_join);
		serviceContentView = (TextView) findViewById(R.id.tv_service_content);
		validityView = (TextView) findViewById(R.id.tv_validity);

		titleView = (TextView) findViewById(R.id.tv_title);
		titleView.setText(insuranceName);

		understandLayout = (RelativeLayout) findViewById(R.id.rl_understand_details);
		contextGetLqView = (TextView) findViewById(R.id.tv_context_get_lq);

		commentIcon = (ImageView) findViewById(R.id.iv_lbb_product_comment);

		// The main layout is forced to the full screen height so that the first screen fills the
		// display; the swipe thresholds in ScrollTouchListener are measured against that same
		// height.
		mainLayout = (LinearLayout) findViewById(R.id.ll_lbb_product_main);

		detailsScrollView = (ScrollView) findViewById(R.id.lbb_product_details_scroll);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenHeight = dm.heightPixels;

		LinearLayout.LayoutParams para = (LinearLayout.LayoutParams) mainLayout.getLayoutParams();
		para.height = screenHeight;
		mainLayout.setLayoutParams(para);

		// The page starts on the first screen (state 1), and the saved offset starts at one screen
		// height, which is where the second screen begins.
		scrollState = 1;
		detailsScrollView.setOnTouchListener(new ScrollTouchListener());

		scrollOffset = screenHeight;

	}

	/**
	 * 初始化监听
	 */
	private void initListeners() {
		// The join view is not registered here; showDetails attaches this listener only when the
		// server reports status 0.
		topBarLeftIcon.setOnClickListener(this);
		getLqView.setOnClickListener(this);
		understandLayout.setOnClickListener(this);
		contextGetLqView.setOnClickListener(this);
		commentIcon.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.topBar_LeftIv:
			finish();
			break;
		case R.id.tv_get_lq:
			intent.setClass(LbbProductDetailsActivity.this,
					LbbGetTicketAvtivity.class);
			startActivity(intent);
			break;
		// A logged-out user is sent to registration. A logged-in user gets the sold-out dialog
		// when joinStatus is -1, and otherwise triggers the join request.
		case R.id.tv_lbb_join:
			if (UserInfoPrefs.getInstance().isLoginStatus(
					LbbProductDetailsActivity.this)) {
				if (joinStatus == -1) {
					dialogManager.showProductDialog(this, "已抢光，休息一会儿~",
							false, "逛逛其他", 2, "");
				} else {
					requestJoin();
				}
			} else {
				intent.setClass(LbbProductDetailsActivity.this,
						RegistActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.rl_understand_details:
			requestDetails();
			break;
		case R.id.tv_context_get_lq:
			intent.setClass(LbbProductDetailsActivity.this,
					LbbGetTicketAvtivity.class);
			startActivity(intent);
			break;
		case R.id.iv_lbb_product_comment:
			LbbPinglunActivity.start(this, getIntent().getStringExtra("id"),
					getIntent().getStringExtra("insurance_name"));
			break;

		}
	}

	/**
	 * 获取详情
	 */
	private void requestDetails() {
		// Posts the product type to getLbbDetails. The loading dialog is shown with the request
		// and is dismissed by whichever listener handles the reply.
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("type", type);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		AuthJsonRequest request = new AuthJsonRequest(ApiConfig.baseUrl
				+ "lbb/v1/getLbbDetails", jsonObject,
				new ProductDetailsUrlListener(this),
				new ProductDetailsErrorListener(this), PjbApplication.userId,
				PjbApplication.userName, PjbApplication.userAvatarUrl,
				PjbApplication.deviceToken);
		loadingDialog.show(getSupportFragmentManager(), request,
				getClass().getName(), getString(R.string.prompt_loading));
	}

	/**
	 * 请求页面
	 */
	private void requestInsuranceDetail() {
		// The body is built as literal JSON text around type. This runs on every resume, so the
		// page reloads each time the user comes back to it.
		JSONObject jsonObject = null;
		try {
			StringBuilder sb = new StringBuilder();
			jsonObject = new JSONObject(sb.append("{\"type\":\"")
					.append(type).append("\"}").toString());
		} catch (Exception ignore) {
		}

		AuthJsonRequest request = new AuthJsonRequest(ApiConfig.baseUrl
				+ "lbb/v1/getInsuranceDetail", jsonObject,
				new ProductDetailsLoadListener(this),
				new ProductDetailsErrorHandler(this), PjbApplication.userId,
				PjbApplication.userName, PjbApplication.userAvatarUrl,
				PjbApplication.deviceToken);
		loadingDialog.show(getSupportFragmentManager(), request,
				getClass().getName(), getString(R.string.prompt_loading));
	}

	/**
	 * 页面展示
	 * 
	 * @param response
	 */
	protected void showDetails(JSONObject response) {
		try {
			// If the response has no "result" object, the first opt call on it throws; the catch
			// below then shows the data-error toast and leaves the views as they were.
			JSONObject result = response.optJSONObject("result");

			// Always prints two decimals: 12.5 becomes "12.50", and a missing comfortMoney falls
			// back to 0 and shows "0.00".
			DecimalFormat df = new DecimalFormat("0.00");
			String comfortMoney = df.format(result.optDouble("comfortMoney", 0));
			comfortMoneyView.setText(comfortMoney);
			serviceContentView.setText(result.optString("serviceContent"));
			ViewUtils.wrapTextLines(serviceContentView);
			totalNumView.setText(result.optString("totalNum"));

			validityView.setText(result.optString("validity")+" 天");

			/**
			 * 参加按钮状态 0可点击 1灰色不可点击
			 */
			int status = result.optInt("status");
			/**
			 * 距离结束时间秒数
			 */
			countDown = result.optInt("countDown");
			// Status 0 makes the button live. Status 2 with countDown from 1 to 1800 seconds
			// starts the countdown. Anything else, such as status 2 with 1801 seconds, marks the
			// product sold out.
			if (status == 0) {
				joinView.setText("立即加入");
				joinView.setOnClickListener(this);
			} else if (countDown <= 1800 && countDown > 0 && status == 2) {
				// Schedules message 1 on the countdown handler one second from now and removes the
				// click listener, so taps do nothing during the countdown; onPause removes any
				// pending message 1.
				Message msg = handler.obtainMessage(1);
				handler.sendMessageDelayed(msg, 1000);
				joinView.setOnClickListener(null);
			} else {
				joinView.setText("售罄");

				joinView.setEnabled(false);
				joinStatus = -1;
			}
		} catch (Exception e) {
			e.toString();
			Toast.makeText(this, getString(R.string.prompt_data_error),
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Seconds left until the end, copied from the last showDetails reply; it stays -1 until the
	 * first reply arrives.
	 */
	int countDown = -1;

	final Handler handler = new CountdownHandler(this);

	/**
	 * 请求加入
	 */
	private void requestJoin() {
		// Sends the same type-only body to joinLbbInit. The reply's status is interpreted by
		// handleJoinResult.
		JSONObject jsonObject = null;
		try {
			StringBuilder sb = new StringBuilder();
			jsonObject = new JSONObject(sb.append("{\"type\":\"")
					.append(type).append("\"}").toString());
		} catch (Exception ignore) {
		}
		AuthJsonRequest request = new AuthJsonRequest(ApiConfig.baseUrl
				+ "lbb/v1/joinLbbInit", jsonObject,
				new ProductDetailsDataListener(this),
				new ProductDetailsFailureHandler(this), PjbApplication.userId,
				PjbApplication.userName, PjbApplication.userAvatarUrl,
				PjbApplication.deviceToken);
		loadingDialog.show(getSupportFragmentManager(), request,
				getClass().getName(), getString(R.string.prompt_loading));
	}

	/**
	 * 处理加入返回
	 * 
	 * @param response
	 */
	protected void handleJoinResult(JSONObject response) {
		try {
			JSONObject result = response.optJSONObject("result");
			// A missing "status" reads as 0, which opens the order screen. A missing "result"
			// throws and is caught silently. Status values outside -2 to 1 show nothing.
			int status = result.optInt("status");

			switch (status) {
			case -2:
				dialogManager.showProductDialog(this, "手慢，被抢光了！~", false,
						"逛逛其他", 2, "");
				break;
			case -1:
				dialogManager.showProductDialog(this, "没有乐券不能体验喔~", true,
						"获得乐券", 1, "");
				break;
			// Joining succeeded, so the order details screen opens for the same type.
			case 0:
				LbbOrderDetailsActivity.start(LbbProductDetailsActivity.this, type);
				break;
			case 1:// 已经加入
				// The orderId from the reply is passed with the dialog so that its button can lead
				// to that existing order.
				String orderId = result.optString("orderId");
				dialogManager.showProductDialogWithExtra(
						LbbProductDetailsActivity.this, "亲，你已经加入了！", false,
						"查看订单", 3, orderId, type);
				break;
			}
		} catch (Exception e) {
		}
	}

	private LinearLayout mainLayout;
	ScrollView detailsScrollView;
	private int touchStartY;
	int scrollState;
	private int scrollOffset;
	int screenHeight;
	private final int MODE_FULLSCREEN = 0x01;

	/**
	 * 根据手指滑动距离在两屏之间切换
	 */
	class ScrollTouchListener implements View.OnTouchListener {
		final LbbProductDetailsActivity activity = LbbProductDetailsActivity.this;
		private ScrollTouchListener() {
		}

		/**
		 * Only ACTION_DOWN and ACTION_UP are handled. The Y coordinate is relative to the scroll
		 * view, so the interval is the finger's vertical travel between press and release.
		 */
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			int viewoffsetY = (int) event.getY();

			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				touchStartY = viewoffsetY;
				break;
			case MotionEvent.ACTION_UP:
				// Negative means the finger moved up the screen, and positive means it moved down.
				int interval = viewoffsetY - touchStartY;
				switch (scrollState) {
				case 1:
					// 上滑超过200像素时切到第二屏
					int absInterval = -interval;
					// From the first screen, an upward swipe of more than 200 pixels (interval
					// below -200) moves to state 2 and resets the offset to one screen height; any
					// shorter swipe posts the return to the origin.
					if (interval < 0 && absInterval > 200) {
						scrollState = 2;
						scrollOffset = screenHeight;
						detailsScrollView
								.post(new ScrollToSavedYRunnable(this));
					} else {
						detailsScrollView.post(new ScrollToOriginRunnable(this));
					}
					break;
				case 2:
					// On the second screen, a downward drag lowers the saved offset. For example,
					// with screenHeight 1920 and offset 1920, a 700-pixel drag down leaves 1220.
					scrollOffset -= interval;
					int maxSY = detailsScrollView.getChildAt(0)
							.getMeasuredHeight()
							- screenHeight;
					// Continuing that example, 1920 - 1220 = 700 exceeds 1920 / 3 = 640, so the
					// page goes back to the first screen. A 500-pixel drag (offset 1420) stays
					// below 640 and keeps state 2.
					if (scrollOffset < screenHeight) {
						// 回拉超过三分之一屏高时回到第一屏
						if (screenHeight - scrollOffset > screenHeight / 3) {
							detailsScrollView
									.post(new ScrollToOriginAltRunnable(this));
							scrollState = 1;
						} else {
							detailsScrollView
									.post(new ScrollToSavedYAltRunnable(this));

						}

					}

					// The offset is capped at the content height minus one screen, the largest
					// scroll position the view can reach.
					if (scrollOffset >= maxSY) {
						scrollOffset = maxSY;
					}
					break;
				}

				Log.d("scrollviewtest", "滑动距离=" + interval);

				break;
			}
			// Returning false lets the ScrollView keep its own scrolling and fling handling for
			// every event.
			return false;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// The details are fetched here rather than in onCreate, so returning from a dialog, order
		// screen or login shows fresh status and countdown values.
		requestInsuranceDetail();
	}

	@Override
	public void onPause() {
		super.onPause();
		// Removing message 1 stops the countdown from advancing while the page is not in the
		// foreground; the request in onResume restarts it when the server still reports it.
		handler.removeMessages(1);
	}
}
