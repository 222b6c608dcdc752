/*
 * Lists comments for one insurance product and lets a logged-in user post one. onCreate reads the
 * id and name extras and requests the first page through loadComments. showComments parses a
 * response into the comments list that the adapter also holds, and finishLoading ends the dialog
 * and list indicators. The input bar replaces the login prompt when the user is logged in, checked
 * in initViews and again in onResume. Posting passes commentsOn, taken from the last parsed
 * response, to LbbRequestHelper.
 */
package com.sz.p2p.pjb.activity.image;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sz.p2p.pjb.MainActivity;
import com.sz.p2p.pjb.PjbApplication;
import com.sz.p2p.pjb.R;
import com.sz.p2p.pjb.account.LbbRequestHelper;
import com.sz.p2p.pjb.activity.RegistActivity;
import com.sz.p2p.pjb.adapter.lbb.CommentAdapter;
import com.sz.p2p.pjb.base.BaseActivity;
import com.sz.p2p.pjb.config.ApiConfig;
import com.sz.p2p.pjb.custom.CustomRefreshListView;
import com.sz.p2p.pjb.custom.TopBarView;
import com.sz.p2p.pjb.entity.LbbPinglunEntity;
import com.sz.p2p.pjb.login.UserInfoPrefs;
import com.sz.p2p.pjb.net.AuthJsonRequest;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LbbPinglunActivity extends BaseActivity implements
		View.OnClickListener {

	private TopBarView topBar;
	private LinearLayout notLoginLayout;
	private RelativeLayout loggedInLayout;
	private TextView publishButton;
	private EditText commentInput;
	private TextView loginPromptView;
	private CustomRefreshListView refreshListView;
	private RelativeLayout noCommentsLayout;
	private CommentAdapter commentAdapter;
	/**
	 * The same list is given to CommentAdapter, so showComments changes it in place and then hands
	 * it back through setComments.
	 */
	public ArrayList<LbbPinglunEntity> comments = new ArrayList<>();
	private String insuranceId = "";
	private String insuranceName = "";
	/**
	 * Empty until a comments response sets it from lbb_comments_on.
	 */
	private String commentsOn = "";
	/**
	 * Sent as the request size; page is always 1, so this caps how many comments are shown.
	 */
	int pageSize = 5;

	/**
	 * Passed to LbbRequestHelper when a comment is posted.
	 */
	Handler handler = new PinglunHandler(this);

	public static void start(Context context, String insuranceId,
			String insuranceName) {
		Intent intent = new Intent(context, LbbPinglunActivity.class);
		intent.putExtra("insurance_id", insuranceId);
		intent.putExtra("insurance_name", insuranceName);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_lbb_pinglun);
		insuranceId = getIntent().getStringExtra("insurance_id");
		insuranceName = getIntent().getStringExtra("insurance_name");

		// activityRef comes from BaseActivity and is handed through to the response and error
		// listeners.
		loadComments(true, activityRef.get());
		initViews();
		bindListeners();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Only switches to the logged-in bar; a logged-out state does not switch back.
		if (UserInfoPrefs.getInstance().isLoginStatus(this)) {
			loggedInLayout.setVisibility(View.VISIBLE);
			notLoginLayout.setVisibility(View.GONE);
		}
	}

	private void initViews() {
		topBar = (TopBarView) findViewById(R.id.topBarView);
		topBar.setTitle(insuranceName);
		topBar.setLeftIvClickListener(this);
		noCommentsLayout = (RelativeLayout) findViewById(R.id.rl_not_comments);
		refreshListView = (CustomRefreshListView) findViewById(R.id.refreshListView);
		notLoginLayout = (LinearLayout) findViewById(R.id.ll_not_login_in);
		loggedInLayout = (RelativeLayout) findViewById(R.id.re_login_in);
		commentInput = (EditText) findViewById(R.id.lbb_pinglun_ed);
		publishButton = (TextView) findViewById(R.id.lbb_pinglun_fabiaotv);
		loginPromptView = (TextView) findViewById(R.id.lbb_pinglun_tvlogin);
		commentAdapter = new CommentAdapter(this, comments);

		// Both pull-to-refresh and load-more are enabled, and PinglunRefreshListener receives
		// their callbacks.
		refreshListView.setLvLoaderable(true);
		refreshListView.setLvRefreshable(true);
		refreshListView.setonRefreshListener(new PinglunRefreshListener(this));
		refreshListView.setAdapter(commentAdapter);
		if (UserInfoPrefs.getInstance().isLoginStatus(this)) {
			loggedInLayout.setVisibility(View.VISIBLE);
			notLoginLayout.setVisibility(View.GONE);
		}
	}

	private void bindListeners() {
		publishButton.setOnClickListener(this);
		notLoginLayout.setOnClickListener(this);
	}

	/**
	 * Builds the body with insurance_id, page 1 and size pageSize as text, then parses it. If the
	 * id contains characters that break the JSON, parsing fails and the request is sent with null
	 * params. The request authenticates with the app's authorization header and token type.
	 */
	public void loadComments(boolean isRefresh,
			final BaseActivity activity) {

		JSONObject jsonParams = null;
		try {
			StringBuilder builder = new StringBuilder();
			builder
					.append("{\"insurance_id\":\"").append(insuranceId)
					.append("\",\"page\":\"").append(1).append("\",\"size\":\"")
					.append(this.pageSize).append("\"}");
			jsonParams = new JSONObject(builder.toString());
		} catch (JSONException e) {
			jsonParams = null;
			e.printStackTrace();
		}
		try {
			AuthJsonRequest jsonRequest = new AuthJsonRequest(
					ApiConfig.BASE_URL + "lbb/v1/getComments",
					jsonParams, new PinglunResponseListener(this,
							isRefresh, activity),
					new PinglunErrorListener(this, isRefresh,
							activity),
					PjbApplication.authorizationHeader,
					PjbApplication.tokenType, "", "");
			loadingDialog.showLoading(getSupportFragmentManager(), jsonRequest,
					getClass().getName(),
					getString(R.string.prompt_loading));
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onClick(View paramView) {
		switch (paramView.getId()) {
		default:
			break;
		case R.id.topBar_LeftIv:
			finish();
			break;
		// The product id and name are stored in MainActivity's static fields before registration
		// opens with request code 3.
		case R.id.ll_not_login_in: {
			Intent intent = new Intent(this, RegistActivity.class);
			intent.putExtra("NeedCallBack", true);
			MainActivity.commentTitle = insuranceId;
			MainActivity.commentContent = insuranceName;
			startActivityForResult(intent, 3);
			break;
		}
		case R.id.lbb_pinglun_fabiaotv: {
			String user_input = commentInput.getText().toString();
			if (TextUtils.isEmpty(user_input)) {
				Toast.makeText(this, "评论内容不能为空", Toast.LENGTH_SHORT)
						.show();
				return;
			}
			LbbRequestHelper lbbRequestHelper = new LbbRequestHelper();
			lbbRequestHelper.submitComment(insuranceId, user_input, "-1",
					loadingDialog, (LbbPinglunActivity) activityRef.get(),
					handler, commentsOn);
			// The input is cleared right after the submit call, whatever its outcome.
			commentInput.setText("");
			break;
		}
		}
	}

	/**
	 * Resets the page size to 5 and reloads from a separate thread.
	 */
	class RefreshThread extends Thread {
		@Override
		public void run() {
			pageSize = 5;
			loadComments(true, activityRef.get());

		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 解析评论数据
	 * 
	 * @param response
	 */
	void showComments(JSONObject response, boolean isRefresh,
			BaseActivity activity) throws Exception {
		// A missing result or comments array throws, as does a missing lbb_comments_on; the
		// exception goes to the caller.
		JSONObject result = response.optJSONObject("result");
		JSONArray commentArray = result.optJSONArray("comments");
		commentsOn = result.getString("lbb_comments_on");
		ArrayList<LbbPinglunEntity> list = new ArrayList<>();
		for (int i = 0; i < commentArray.length(); i++) {
			JSONObject jobj = commentArray.optJSONObject(i);
			LbbPinglunEntity mComment = new LbbPinglunEntity();
			mComment.setComments_time(jobj.optString("create_time"));
			mComment.setContent(jobj.optString("content"));
			mComment.setHeadImg(jobj.optString("headImg"));
			mComment.setUsername(jobj.optString("username"));
			mComment.setId(jobj.optString("id"));
			list.add(mComment);
		}

		// An empty page leaves the no-comments layout as it was and only shows a toast.
		if (list.size() != 0) {
			noCommentsLayout.setVisibility(View.GONE);
			this.refreshListView.setVisibility(View.VISIBLE);
		} else {
			Toast.makeText(activity,
					getString(R.string.prompt_no_more_data),
					Toast.LENGTH_SHORT).show();
		}

		// Both branches replace the list with the new page rather than appending.
		if (isRefresh) {
			comments.clear();
			comments.addAll(list);
		} else {
			comments.clear();
			comments.addAll(list);
		}
		commentAdapter.setComments(comments);
		finishLoading(isRefresh);
	}

	/***
	 * 刷新或加载完成
	 * @param isRefresh
	 */
	final void finishLoading(boolean isRefresh) {
		// Dismisses the loading dialog even after state is saved, then ends the pull-to-refresh or
		// the load-more indicator, depending on which started the load.
		loadingDialog.dismissAllowingStateLoss();
		if (isRefresh) {
			refreshListView.onRefreshComplete();
		} else {
			refreshListView.onLoadComplete();
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
