/*
 * Confirms that a custom idea was submitted. The page sets its title, and the back icon opens
 * LbbGetInvestsAvtivity and then finishes, so the user leaves this screen rather than going back
 * to the submission form.
 */
package com.sz.p2p.pjb.activity.image;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.sz.p2p.pjb.R;
import com.sz.p2p.pjb.base.BaseActivity;
import com.sz.p2p.pjb.custom.TopBarView;

/**
 * 定制安慰成功页
 * 
 */
public class LbbdingzhisuccessActivity extends BaseActivity implements
		View.OnClickListener {
	private TopBarView topBar;
	public static void start(Context context) {

		Intent i = new Intent(context, LbbdingzhisuccessActivity.class);
		context.startActivity(i);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_lbb_dingzhi_success);
		initViews();
	}
	private void initViews() {
		topBar = (TopBarView) findViewById(R.id.topBarView);
		topBar.setTitle("定制安慰");
		topBar.setLeftIvClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.topBar_LeftIv:
			// Finishing after the launch removes this page from the back stack.
			LbbGetInvestsAvtivity.launch(this);
			finish();
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

	}


}
