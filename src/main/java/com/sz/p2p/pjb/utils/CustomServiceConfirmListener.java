package com.sz.p2p.pjb.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.sz.p2p.pjb.R;

/**
 * 客服电话对话框的确认：关闭对话框，拨打客服电话。
 */
class CustomServiceConfirmListener implements View.OnClickListener {
	final DialogManager manager;
	final Context context;

	CustomServiceConfirmListener(DialogManager manager, Context context) {
		this.manager = manager;
		this.context = context;
	}

	@Override
	public void onClick(View v) {
		manager.dismissDialog(true);
		// 打开拨号界面，由用户确认拨出，不需要拨打电话的权限。
		Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + context.getString(R.string.custom_service_phone)));
		context.startActivity(intent);
	}
}
