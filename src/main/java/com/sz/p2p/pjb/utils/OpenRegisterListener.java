/*
 * Opens RegistActivity with NeedCallBack set, for a result under request code 2, and leaves the
 * dialog open. The context must be an Activity.
 */
package com.sz.p2p.pjb.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.sz.p2p.pjb.activity.RegistActivity;

class OpenRegisterListener implements View.OnClickListener{
final  DialogManager manager;
final Context context;
OpenRegisterListener(DialogManager manager, Context context){
this.manager = manager;
	this.context = context;
}

	/*
			 * 跳到注册页面
			 */
	public void onClick(View v) {
		Intent intent = new Intent(context, RegistActivity.class);

		intent.putExtra("NeedCallBack", true);

		((Activity) context).startActivityForResult(intent,
				2);
	}
}
