/*
 * Animates a red packet on its own screen. On create, the packet image shakes by rotating back and
 * forth, and a listener class in this package is attached to that shake. createOpenAnimator builds
 * a separate flip-and-grow animation of a view. The back icon finishes the screen.
 */
package com.sz.p2p.pjb.activity;

import android.os.Bundle;
import android.view.View;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.sz.p2p.pjb.R;
import com.sz.p2p.pjb.base.BaseActivity;
import com.sz.p2p.pjb.custom.TopBarView;

/**
 * 拆红包：红包先摇动，摇完后翻转打开
 */
public class WzbOpenRedPacketActivity extends BaseActivity implements View.OnClickListener {
	View redPacketView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wzb_open_red_packet);

		TopBarView topBar = (TopBarView) findViewById(R.id.topBarView);
		topBar.setTitle("拆红包");
		topBar.setLeftIvClickListener(this);
		redPacketView = findViewById(R.id.redPacketIv);

		// Six rotation values give five swings between -10 and 10 degrees, ending at 0; spread
		// over 800 ms, each swing takes about 160 ms.
		ObjectAnimator shake = ObjectAnimator.ofFloat(redPacketView, "rotation", 0f, -10f, 10f, -10f, 10f, 0f);
		shake.setDuration(800L);
		shake.addListener(new WzbOpenRedPacketAnimator(this));
		shake.start();
	}

	/** 打开红包的动画：绕竖轴翻转并放大 */
	Animator createOpenAnimator(View view) {
		AnimatorSet set = new AnimatorSet();
		set.playTogether(ObjectAnimator.ofFloat(view, "rotationY", 0f, 360f),
				ObjectAnimator.ofFloat(view, "scaleX", 1f, 1.2f),
				ObjectAnimator.ofFloat(view, "scaleY", 1f, 1.2f));
		set.setDuration(600L);
		return set;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.topBar_LeftIv:
			finish();
			break;
		}
	}
}
