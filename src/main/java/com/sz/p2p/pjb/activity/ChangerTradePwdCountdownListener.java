/*
 * Updates ChangerTradePwdTwoActivity's countdown views through the image-load callback interface.
 */
package com.sz.p2p.pjb.activity;

import android.view.View;

import com.sz.p2p.pjb.image.ImageLoadCallback;

class ChangerTradePwdCountdownListener implements ImageLoadCallback{

	ChangerTradePwdCountdownListener(ChangerTradePwdTwoActivity context) {
		this.activity = context;
	}

	@Override
	public void onProgress(int currentProgress) {
		// A progress value of 45 shows "重新发送(45)".
		activity.countTimeTv.setText("重新发送(" + currentProgress + ")");
	}

	@Override
	public void onStart() {
		// Start hides the prompt and countdown text and shows the get-code view.
		activity.promptTv.setVisibility(View.GONE);
		activity.countTimeTv.setVisibility(View.GONE);
		activity.getIdCodeTv.setVisibility(View.VISIBLE);
	}

	final ChangerTradePwdTwoActivity activity;
	
}
