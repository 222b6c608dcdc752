/*
 * Long-press handler for the web view. When the press lands on an image, it stores the image
 * address on WxActivity and makes that screen's mainLayout visible; any other press is left to
 * default handling.
 */
package com.sz.p2p.pjb.activity;

import android.view.View;
import android.webkit.WebView;

/**
 * 长按网页中的图片（二维码）：记下图片地址，显示保存/取消的浮层。
 */
class WxLongClickListener implements View.OnLongClickListener {
	final WxActivity activity;

	WxLongClickListener(WxActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onLongClick(View v) {
		// The cast requires this listener to be set on a WebView.
		WebView.HitTestResult result = ((WebView) v).getHitTestResult();
		if (result == null) {
			return false;
		}
		int type = result.getType();
		if (type == WebView.HitTestResult.IMAGE_TYPE || type == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
			activity.imageUrl = result.getExtra();
			activity.mainLayout.setVisibility(View.VISIBLE);
			// Returning true consumes the long press.
			return true;
		}
		return false;
	}
}
