/*
 * Shows the installed version name and asks the server whether a newer one exists. onCreate reads
 * the package version and then sends a request to system/v1/checkUpdates with platform "1", that
 * version and the distribution channel. AboutUsResponseListener passes the reply to
 * showLatestVersion, which shows either the new version or an up-to-date message. The back icon
 * closes the screen, and the follow row opens a web page in WxActivity.
 */
package com.sz.p2p.pjb.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sz.p2p.pjb.PjbApplication;
import com.sz.p2p.pjb.R;
import com.sz.p2p.pjb.base.BaseActivity;
import com.sz.p2p.pjb.config.ApiConfig;
import com.sz.p2p.pjb.custom.TopBarView;
import com.sz.p2p.pjb.net.AuthJsonRequest;
import com.sz.p2p.pjb.utils.RequestManager;

import org.json.JSONObject;

/**
 * 关于我们：当前版本，服务器上的最新版本，关注我们（微信公众号二维码）。
 */
public class AboutUsActivity extends BaseActivity implements View.OnClickListener {

	private TopBarView topBar;
	private TextView versionTv;
	private TextView latestVersionTv;
	private RelativeLayout followUsRl;
	/**
	 * Starts empty so the label and the request body still have a value if the package lookup
	 * fails.
	 */
	private String versionName = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about_us);
		topBar = (TopBarView) findViewById(R.id.topBarView);
		topBar.setTitle("关于我们");
		versionTv = (TextView) findViewById(R.id.tv_version);
		latestVersionTv = (TextView) findViewById(R.id.tv_latest_version);
		followUsRl = (RelativeLayout) findViewById(R.id.rl_follow_us);
		topBar.setLeftIvClickListener(this);
		followUsRl.setOnClickListener(this);
		try {
			// Looks up the app's own package with flags 0. A failure is only printed and leaves
			// versionName empty.
			versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (Exception e) {
			e.printStackTrace();
		}
		versionTv.setText("当前版本 " + versionName);
		// Called after versionName is set, because the request body includes it.
		requestLatestVersion();
	}

	/** 向服务器查询最新版本（与启动时的检查更新同一接口）。 */
	private void requestLatestVersion() {
		try {
			JSONObject body = new JSONObject();
			body.put("platform", "1");
			body.put("version", versionName);
			body.put("distributor", PjbApplication.channelName);
			// The four credential arguments here are the authorization header, the token type and
			// two empty strings. The account requests pass user fields instead.
			AuthJsonRequest request = new AuthJsonRequest(ApiConfig.baseUrl + "system/v1/checkUpdates", body,
					new AboutUsResponseListener(this), new AboutUsErrorListener(this),
					PjbApplication.authorizationHeader, PjbApplication.tokenType, "", "");
			// The activity itself is used as the queue tag.
			RequestManager.getInstance(this).addToRequestQueue(request, this);
		} catch (Exception e) {
			// If building the request fails, nothing is sent and the latest-version label keeps
			// its layout text.
			e.printStackTrace();
		}
	}

	final void showLatestVersion(JSONObject response) {
		JSONObject result = response.optJSONObject("result");
		// An absent result and an absent or empty newVersion both count as no update. For example,
		// {"result":{}} shows 已是最新版本, and {"result":{"newVersion":"2.1"}} shows 发现新版本 2.1.
		String newVersion = result == null ? "" : result.optString("newVersion");
		latestVersionTv.setText(TextUtils.isEmpty(newVersion) ? "已是最新版本" : "发现新版本 " + newVersion);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.topBar_LeftIv:
			finish();
			break;
		case R.id.rl_follow_us:
			WxActivity.start(this, ApiConfig.SERVER_URL + "mobile/about/wx.html");
			break;
		}
	}
}
