/*
 * Shows a share-rules screen with a title bar and a confirm button. Both the back arrow and the
 * confirm button close the screen; confirm also opens WzbInvestsListActivity. onDestroy only
 * delegates to the superclass.
 */
package com.sz.p2p.pjb.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.sz.p2p.pjb.R;
import com.sz.p2p.pjb.base.BaseActivity;
import com.sz.p2p.pjb.custom.TopBarView;

import java.lang.ref.SoftReference;

public class WzbMainPageShareRulesActivity extends BaseActivity implements
		View.OnClickListener {
	// 标题
	private TopBarView topBarView;
	// 确定
	private LinearLayout confirmLayout;

	private SoftReference<Context> contextRef;

	/**
	 * @desc 启动该Activity的公共方法
	 *
	 * @param context
	 *            上下文
	 */
	public static void start(Context context) {
		Intent intent = new Intent(context, WzbMainPageShareRulesActivity.class);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wzb_mainpage_share_rules);

		contextRef = new SoftReference<Context>(this);

		initViews();
		bindListeners();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	private void initViews() {
		topBarView = (TopBarView) findViewById(R.id.topBarView);
		topBarView.setTitle(getString(R.string.top_wzb_mainpage_share_rules));

		confirmLayout = (LinearLayout) findViewById(R.id.confirmLl);
	}

	private void bindListeners() {
		this.topBarView.setLeftIvClickListener(this);

		this.confirmLayout.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.topBar_LeftIv:
			finish();
			break;
		// finish() only marks this activity to close, so the start call after it still runs. The
		// rules screen is then gone from the back stack, and pressing back in the list does not
		// return here.
		case R.id.confirmLl:
			finish();
			WzbInvestsListActivity.start(this);
			break;
		}
	}
}
