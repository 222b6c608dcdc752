/*
 * Shows the outcome of a finished recharge: the usable balance from the UsableMoney extra,
 * formatted with commas by CommonUtils, plus an optional award message from the Message extra. The
 * back icon and the confirm button both return to MainActivity with FLAG_ACTIVITY_CLEAR_TOP. That
 * flag removes any activities above an existing MainActivity in the task. Only confirm also sends
 * a broadcast to the MainActivity action with CMD_TYPE 2 and TabIndex 1.
 */
package com.sz.p2p.pjb.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sz.p2p.pjb.MainActivity;
import com.sz.p2p.pjb.R;
import com.sz.p2p.pjb.base.BaseActivity;
import com.sz.p2p.pjb.custom.TopBarView;
import com.sz.p2p.pjb.utils.CommonUtils;

public class RechargeSuccessActivity extends BaseActivity implements
		View.OnClickListener {
	private TopBarView topBarView;
	private TextView balanceTv;
	private RelativeLayout confirmLayout;
	private TextView awardTv;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_recharge_success);
		initViews();
		bindListeners();
		initData();
	}

	private void initViews() {

		topBarView = (TopBarView) findViewById(R.id.topBarView);
		topBarView.setTitle(getString(R.string.personal_center_recharge_success));

		balanceTv = (TextView) findViewById(R.id.tv_usableMoney);
		confirmLayout = (RelativeLayout) findViewById(R.id.recharge_success_confirmIv);
		balanceTv.setText(CommonUtils.formatWithCommas(getIntent().getStringExtra("UsableMoney")) + "元");
		awardTv = (TextView) findViewById(R.id.tagAwardTv);
		// An empty or missing Message hides the award line.
		if (!TextUtils.isEmpty(getIntent().getStringExtra("Message"))) {
			awardTv.setVisibility(View.VISIBLE);
			awardTv.setText(getIntent().getStringExtra("Message"));
		}
		else {
			awardTv.setVisibility(View.GONE);
		}
	}

	private void bindListeners() {
		topBarView.setLeftIvClickListener(this);
		confirmLayout.setOnClickListener(this);
	}

	private void initData() {
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.topBar_LeftIv:
			intent.setClass(this, MainActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			break;
		case R.id.recharge_success_confirmIv:
			intent.setClass(this, MainActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			// Sent after the navigation intent; a receiver for this action gets CMD_TYPE 2 and
			// TabIndex 1.
			Intent i = new Intent("com.sp2p.invest.MainActivity");
			i.putExtra("CMD_TYPE", 2);
			i.putExtra("TabIndex", 1);
			sendBroadcast(i);
			break;
		default:
			break;
		}
	}
}
