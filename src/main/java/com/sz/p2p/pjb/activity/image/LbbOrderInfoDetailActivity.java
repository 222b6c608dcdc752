/*
 * Shows one order's details. start() passes the order id and type as extras. onCreate registers on
 * EventBus and posts them to the order-detail endpoint. showOrderInfo fills the text views, caches
 * image, thumbnail and status-time arrays in fields, then hands the numeric status to
 * updateStatus. updateStatus picks the screen's mode: an expired label, an active or paused submit
 * button, or an inflated four-step review progress bar with an expandable detail panel built by
 * showStatusDetails. onClick routes the submit button, the detail toggle and mask, thumbnails and
 * top bar icons, and submitApply checks the shown dates before opening the apply screen.
 */
package com.sz.p2p.pjb.activity.image;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;
import com.sz.p2p.pjb.PjbApplication;
import com.sz.p2p.pjb.R;
import com.sz.p2p.pjb.base.BaseActivity;
import com.sz.p2p.pjb.config.ApiConfig;
import com.sz.p2p.pjb.custom.TopBarView;
import com.sz.p2p.pjb.event.BundleHolder;
import com.sz.p2p.pjb.net.AuthJsonRequest;
import com.sz.p2p.pjb.utils.ViewUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单详情
 * */
public class LbbOrderInfoDetailActivity extends BaseActivity implements View.OnClickListener{
	
	private TopBarView topBar;
	private TextView productNameView;
	private TextView validDayCountView;
	private TextView startDateView;
	private TextView endDateView;
	private TextView serviceContentView;
	private TextView joinTypeView;
	/**
	 * Filled from insurance_id in the detail response (empty when absent) and passed on to the
	 * apply screen; it stays null until a response is parsed.
	 */
	private String insuranceId = null;
	private ViewStub investStatusStub;
	private ImageView[] statusIcons;
	private TextView[] statusTexts;
	private View[] statusLines;
	/**
	 * Looked up only for statuses 1 and -4, so it is null for the other statuses; updateStatus
	 * checks for null before hiding it.
	 */
	private Button submitButton;
	/**
	 * Parallel arrays from imageList: index i of imageUrls is the full image for thumbnail i, and
	 * that index is stored as each thumbnail's tag.
	 */
	private String[] imageUrls;
	private String[] thumbUrls;
	/**
	 * One time per statusList entry, in order; showStatusDetails reads index 0 for the apply row,
	 * 1 for the first review and 2 for the final review.
	 */
	private String[] statusTimes;
	private TextView detailToggleView;
	private View detailLayout;
	private View backgroundMask;
	private Picasso picasso;
	/**
	 * Thumbnail edge in pixels, computed as 100dp on the first loadImage call; 0 means not yet
	 * computed.
	 */
	private int thumbSize = 0;

	/**
	 * requestOrderDetail, requestLbbDetails and submitApply read the orderId and type extras set
	 * here back from the intent.
	 */
	public static void start(Context context, String id, String type){
		Intent intent = new Intent(context, LbbOrderInfoDetailActivity.class);
		intent.putExtra("orderId", id);
		intent.putExtra("type", type);
		context.startActivity(intent);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lbb_invest_detail);
		initViews();
		bindListeners();
		// Registered so onInvestEvent can close the screen; onDestroy unregisters.
		EventBus.getDefault().register(this);
		requestOrderDetail();
	}
	
    private void initViews(){
    	topBar = (TopBarView) findViewById(R.id.topBarView);
    	topBar.setTitle("订单详情");
    	topBar.setRightIcon(R.mipmap.icon_help, 20, 20);
    	productNameView = (TextView) findViewById(R.id.tv_lbb_name);
    	validDayCountView = (TextView) findViewById(R.id.tv_lbb_valid_day_count);
    	startDateView = (TextView) findViewById(R.id.tv_lbb_start_date);
    	endDateView = (TextView) findViewById(R.id.tv_lbb_end_date);
    	serviceContentView = (TextView) findViewById(R.id.tv_lbb_service_content);
    	joinTypeView = (TextView) findViewById(R.id.tv_lbb_join_type);
    	// The stub is inflated only in updateStatus, for the review statuses.
    	investStatusStub = (ViewStub) findViewById(R.id.vs_llb_invest_status);
    }
    
    private void bindListeners(){
    	topBar.setRightIvClickListener(this);
    	topBar.setLeftIvClickListener(this);
    }

	/**
	 * Handles these status values: -3 marks the order expired, 1 shows an enabled submit button,
	 * and -4 shows a disabled paused button. Values 2, 3, 4, -1 and -2 show the review progress,
	 * and any other value, including the default 0, leaves the layout as loaded.
	 */
	private void updateStatus(int status, String reason){
		if(status == -3){
			findViewById(R.id.tv_invalid).setVisibility(View.VISIBLE);
			endDateView.setTextColor(getResources().getColor(R.color.textcolor_c83639));
		} else if(status == 1){
			submitButton = (Button) findViewById(R.id.btn_submit);
			submitButton.setVisibility(View.VISIBLE);
			submitButton.setOnClickListener(this);
		} else if(status == -4) {
			submitButton = (Button) findViewById(R.id.btn_submit);
			submitButton.setVisibility(View.VISIBLE);
			submitButton.setBackgroundResource(R.drawable.btn_pause_selector);
			submitButton.setText(getString(R.string.lbb_pause_apply));
			submitButton.setClickable(false);
		} else if((status >= 2 && status <= 4) || status == -1 || status == -2){
			if(submitButton != null){
				submitButton.setVisibility(View.GONE);
			}
			// The step icons, lines and texts below are found by id only after the stub has been
			// inflated.
			investStatusStub.inflate();
			investStatusStub.setVisibility(View.VISIBLE);
			statusIcons = new ImageView[4];
			statusIcons[0] = (ImageView) findViewById(R.id.iv_status_0);
			statusIcons[1] = (ImageView) findViewById(R.id.iv_status_1);
			statusIcons[2] = (ImageView) findViewById(R.id.iv_status_2);
			statusIcons[3] = (ImageView) findViewById(R.id.iv_status_3);
			statusLines = new View[3];
			statusLines[0] = findViewById(R.id.v_status_0);
			statusLines[1] = findViewById(R.id.v_status_1);
			statusLines[2] = findViewById(R.id.v_status_2);
			statusTexts = new TextView[4];
			statusTexts[0] = (TextView) findViewById(R.id.tv_status_0);
			statusTexts[1] = (TextView) findViewById(R.id.tv_status_1);
			statusTexts[2] = (TextView) findViewById(R.id.tv_status_2);
			statusTexts[3] = (TextView) findViewById(R.id.tv_status_3);
			showStatusDetails(status, reason);
			// A failure marks the step where review stopped: -1 (first review failed) marks step
			// 1, -2 (final review failed) marks step 2.
			if(status < 0){//审核失败状态
				int index = status == -1 ? 1 : 2;
				setStatusIcon(index, R.mipmap.icon_dot_fail);
				statusTexts[index].setText(R.string.lbb_status_check_fail);
			} else {//审核中及成功状态
				// Maps 2 to step 0, 3 to step 1, and 4 to step 2, which is then raised to 3 so the
				// last step is highlighted; status 4 therefore lights all four steps.
				int index = status - 2;
				highlightStatusSteps(index == 2 ? 3 : index);
			}
		}
	}
	
	/**
	 * Builds the expandable panel's timeline. Rows are filled only when statusTimes was parsed,
	 * and each time falls back to an empty string when statusList has fewer entries than the step
	 * needs.
	 */
	private void showStatusDetails(int status, String reason){
		backgroundMask = findViewById(R.id.v_bg);
		backgroundMask.setOnClickListener(this);
		detailLayout = findViewById(R.id.ll_detail);
    	detailToggleView = (TextView) findViewById(R.id.btn_detail);
    	detailToggleView.setOnClickListener(this);
    	if(statusTimes != null){
    		int len = statusTimes.length;
			((TextView)findViewById(R.id.tv_apply_for)).setText(getString(R.string.lbb_submit_apply_info_successful, len > 0 ? statusTimes[0] : ""));
			LinearLayout imageLayout = (LinearLayout) findViewById(R.id.ll_images);
			if(thumbUrls != null && thumbUrls.length > 0){
				ImageView image = (ImageView) imageLayout.findViewById(R.id.iv_photo);
				image.setTag(0);
				image.setOnClickListener(this);
				loadImage(image, thumbUrls[0]);
				int imageNum = thumbUrls.length;
				LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) image.getLayoutParams();
				// Extra thumbnails share the first image's layout params and the iv_photo id, so
				// onClick handles them alike; the tag carries their index into imageUrls.
				for(int i=1; i<imageNum; i++){
					image = new ImageView(getApplicationContext());
					image.setId(R.id.iv_photo);
					// The last thumbnail gets its own copy of the params with no right margin, so
					// the shared params of the others keep theirs; with 3 thumbnails, images 0 and
					// 1 keep the margin and image 2 has none.
					if(i == imageNum - 1){
						params = new LinearLayout.LayoutParams(params.width, params.height);
						params.rightMargin = 0;
					}
					image.setLayoutParams(params);
					image.setTag(i);
					image.setOnClickListener(this);
					loadImage(image, thumbUrls[i]);
					imageLayout.addView(image);
				}
			} else {
				findViewById(R.id.hs_images).setVisibility(View.GONE);
			}
			// Status 2 shows only the apply row; 3 adds the first review as approved; -1 shows it
			// as failed with the reason; 4 and -2 also add the final review row, and 4 adds the
			// money-returned row.
			if(status != 2){
				findViewById(R.id.ll_first_check).setVisibility(View.VISIBLE);
				findViewById(R.id.v_line_images).setVisibility(View.VISIBLE);
				TextView firstTv = (TextView)findViewById(R.id.tv_first_check);
				firstTv.setText(getString(R.string.lbb_status_approved_with_date, len > 1 ? statusTimes[1] : ""));
				if(status != 3){
					if(status == -1){
						firstTv.setText(getString(R.string.lbb_status_not_approved, len > 1 ? statusTimes[1] : ""));
						TextView failTv = (TextView) findViewById(R.id.tv_first_fail);
						failTv.setVisibility(View.VISIBLE);
						failTv.setText(getString(R.string.lbb_status_fail_reason, reason));
					} else {
						findViewById(R.id.ll_final_check).setVisibility(View.VISIBLE);
						findViewById(R.id.v_line_check).setVisibility(View.VISIBLE);
						TextView finalTv = (TextView)findViewById(R.id.tv_final_check);
						if(status == -2){
							finalTv.setText(getString(R.string.lbb_status_final_not_approved, len > 2 ? statusTimes[2] : ""));
							TextView failTv = (TextView) findViewById(R.id.tv_final_fail);
							failTv.setVisibility(View.VISIBLE);
							failTv.setText(getString(R.string.lbb_status_fail_reason, reason));
						} else {
							finalTv.setText(getString(R.string.lbb_status_final_approved_with_date, len > 2 ? statusTimes[2] : ""));
							findViewById(R.id.v_line_money).setVisibility(View.VISIBLE);
							TextView tv = (TextView)findViewById(R.id.tv_back_money);
							tv.setVisibility(View.VISIBLE);
							tv.setText(getString(R.string.lbb_status_back_money, productNameView.getText().toString(), len > 2 ? statusTimes[2] : ""));
						}
					}
				}
			}
    	}
	}
	
	/**
	 * Lazily sets up the pixel size and the Picasso instance, then loads the thumbnail as an
	 * RGB_565 square of thumbSize on each side, with the default icon while loading and on error.
	 * Exceptions are printed and the view keeps what it showed.
	 */
	private void loadImage(final ImageView iv, final String imageUrl){
		try {
			if(thumbSize == 0){
				thumbSize = ViewUtils.dpToPx(this, 100f);
			}
			if(picasso == null){
				picasso = Picasso.with(getApplicationContext());
			}
			picasso.load(imageUrl).config(Bitmap.Config.RGB_565).placeholder(R.mipmap.icon_image_default).error(R.mipmap.icon_image_default).resize(thumbSize, thumbSize).into(iv);

		} catch(Exception e){
			e.printStackTrace();
		}
	}
	
	private void highlightStatusSteps(int stepPos){
		setStatusIcon(stepPos, R.mipmap.icon_dot_cycle_yellow);
		int activeColor = getResources().getColor(R.color.textcolor_fea429);
		for(int i=0; i<=stepPos; i++){
			if(i < stepPos){
				statusIcons[i].setImageResource(R.mipmap.icon_dot_yellow);
				statusLines[i].setBackgroundColor(activeColor);
			}
			statusTexts[i].setTextColor(activeColor);
		}
	}
	
	/**
	 * Swaps in the icon at 19dp square with zero margins, converting by screen density; at density
	 * 2.0 that is 38 pixels.
	 */
	private void setStatusIcon(int stepPos, int res){
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		float density = metrics.density;
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) statusIcons[stepPos].getLayoutParams();
		params.leftMargin = params.rightMargin = params.topMargin = params.bottomMargin = 0;
		params.width = params.height = (int)(19f * density);
		statusIcons[stepPos].setLayoutParams(params);
		statusIcons[stepPos].setImageResource(res);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
    	case R.id.btn_submit:
    		submitApply();
    		break;
    	// The mask and the toggle both switch the detail panel; detailLayout stays null until
    	// showStatusDetails runs, so taps before then do nothing.
    	case R.id.v_bg:
    	case R.id.btn_detail:
    		if(detailLayout != null){
    			if(detailLayout.getVisibility() == View.VISIBLE){
    				detailLayout.setVisibility(View.GONE);
    				detailToggleView.setText(R.string.lbb_apply_detail_open_unfold);
    				backgroundMask.setVisibility(View.GONE);
    			} else {
    				detailLayout.setVisibility(View.VISIBLE);
    				detailToggleView.setText(R.string.lbb_apply_detail_open_fold);
    				backgroundMask.setVisibility(View.VISIBLE);
    			}
    		}
    		break;
    	case R.id.topBar_LeftIv:
    		finish();
    		break;
    	// Each thumbnail's tag is its index, so the viewer opens the full image list at the tapped
    	// picture.
    	case R.id.iv_photo:
    		Object tag = v.getTag();
    		if(tag != null){
    			int index = (int) tag;
    			if(imageUrls != null){
    				ImageActivity.start(this, imageUrls, index);
    			}
    		}
    		break;
        // The help icon fetches product details for the order's type.
        case R.id.topBar_RightIv:
        	requestLbbDetails();
    		break;
		}
	}
	
    /**
     * Sends only the type extra; the response and errors go to OrderInfoWebResponseListener and
     * OrderInfoErrorListener while the loading dialog shows.
     */
    private void requestLbbDetails() {
        JSONObject param = new JSONObject();
        try {
        	String type = getIntent().getStringExtra("type");
        	param.put("type", type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AuthJsonRequest request = new AuthJsonRequest(ApiConfig.BASE_URL + "lbb/v1/getLbbDetails", param, 
            new OrderInfoWebResponseListener(this), new OrderInfoErrorListener(this),
            PjbApplication.userId, PjbApplication.userName, PjbApplication.userAvatarUrl, PjbApplication.deviceToken);
        loadingDialog.showLoading(getSupportFragmentManager(), request, getClass().getName(), getString(R.string.prompt_loading));
    }

	/**
	 * Compares the shown start and end times with the current time. Before the start it only
	 * warns; at or after the end it marks the order expired, hides the button and posts
	 * BundleHolder type 2; otherwise it opens the apply screen. Text not matching yyyy-MM-dd
	 * HH:mm:ss, such as the "--" default, throws and is caught, so nothing visible happens.
	 */
	private void submitApply(){
    	try {
    		String startDate = startDateView.getText().toString();
    		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");    			
    		Date date = format.parse(startDate);
			if(System.currentTimeMillis() < date.getTime()){
				Toast toast = Toast.makeText(LbbOrderInfoDetailActivity.this, getString(R.string.lbb_tip_order_ineffective), Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			} else {
	    		String endDate = endDateView.getText().toString();
	    		date = format.parse(endDate);
	    		if(date.getTime() <= System.currentTimeMillis()){
					Toast toast = Toast.makeText(LbbOrderInfoDetailActivity.this, getString(R.string.lbb_tip_invalid), Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
					findViewById(R.id.tv_invalid).setVisibility(View.VISIBLE);
		    		submitButton.setVisibility(View.GONE);
		    		endDateView.setTextColor(getResources().getColor(R.color.textcolor_c83639));
		    		// This screen's own onInvestEvent ignores type 2 and reacts only to type 4.
		    		EventBus.getDefault().post(new BundleHolder(2));
	    		} else {
		    		Intent intent = getIntent();
		    		LbbApplyForActivity.launch(this, productNameView.getText().toString(), intent.getStringExtra("orderId"), intent.getStringExtra("type"), insuranceId);
	    		}
			}
		} catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Both extras go into the request body; a failure while building it is printed and the request
	 * is still sent.
	 */
	private void requestOrderDetail(){
		JSONObject jo = new JSONObject();
		try {
			Intent intent = getIntent();
			jo.put("orderId", intent.getStringExtra("orderId"));
			jo.put("type", intent.getStringExtra("type"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		AuthJsonRequest request = new AuthJsonRequest(ApiConfig.BASE_URL + "lbb/v1/getOrderDetail", jo, 
				new OrderInfoRefreshResponseListener(this),new OrderInfoRefreshErrorListener(this),
				PjbApplication.userId, PjbApplication.userName, PjbApplication.userAvatarUrl, PjbApplication.deviceToken);
		loadingDialog.showLoading(getSupportFragmentManager(), request, getClass().getName(), getString(R.string.prompt_loading));
	}
	
	/**
	 * Missing fields fall back to "--"; status falls back to 0, which updateStatus leaves
	 * unhandled, and the channel falls back to a fixed label. A response without result changes
	 * nothing.
	 */
	void showOrderInfo(JSONObject response) throws Exception {
		JSONObject result = response.optJSONObject("result");
		if(result != null){
			String productName = result.optString("productName", "--");
			String startDate = result.optString("startTime", "--");
			String endDate = result.optString("endTime", "--");
			String serviceContent = result.optString("serviceContent", "--");
			String validDayCount = result.optString("validityPeriod", "--");
			insuranceId = result.optString("insurance_id", "");
			int status = result.optInt("status", 0);
			String reason = result.optString("failReason", "--");
			String joinType = result.optString("investChannel", "乐券");
			
			productNameView.setText(productName);
			validDayCountView.setText(getString(R.string.lbb_valid_day_count, validDayCount));
			startDateView.setText(startDate);
			endDateView.setText(endDate);
			serviceContentView.setText(serviceContent);
			joinTypeView.setText(joinType);
			
			// The arrays stay null when the list is absent or empty, and showStatusDetails and
			// onClick check for that.
			JSONArray imageArray = result.optJSONArray("imageList");
			if(imageArray != null){
				int imageNum = imageArray.length();
				if(imageNum > 0){
					imageUrls = new String[imageNum];
					thumbUrls = new String[imageNum];
					for(int i=0; i<imageNum; i++){
						JSONObject pic = imageArray.getJSONObject(i);
						imageUrls[i] = pic.optString("image_url", "");
						thumbUrls[i] = pic.optString("thumb_url", "");
					}
				}
			}
			
			JSONArray statusArray = result.optJSONArray("statusList");
			if(statusArray != null){
				int timeNum = statusArray.length();
				if(timeNum > 0){
					statusTimes = new String[timeNum];
					for(int i=0; i<timeNum; i++){
						JSONObject timeObject = statusArray.getJSONObject(i);
						statusTimes[i] = timeObject.optString("time", "");
					}
				}
			}
			
			// Runs last because the status layout reads the image and time arrays filled above.
			updateStatus(status, reason);
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
		// Removes each non-empty thumbnail URL from Picasso's cache.
		if(thumbUrls != null && picasso != null){
			for(String thumb : thumbUrls){
				if(!TextUtils.isEmpty(thumb)){
					picasso.invalidate(thumb);
				}
			}
			picasso = null;
		}
	}
	
	@Subscribe
	public void onInvestEvent(BundleHolder holder){
		int type = holder.type;
		switch (type){
			case 4:
				finish();
				break;
		}
	}
}
