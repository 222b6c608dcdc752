/*
 * Returns to MainActivity with FLAG_ACTIVITY_CLEAR_TOP, broadcasts a tab switch, then finishes the
 * current screen. The context must be an Activity, or the final cast throws.
 */
package com.sz.p2p.pjb.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.sz.p2p.pjb.MainActivity;

class BackToHomeListener implements View.OnClickListener{
final DialogManager manager;
final Context context;
BackToHomeListener(DialogManager manager, Context context){
this.manager = manager;
	this.context = context;
}
	public void onClick(View v) {
		Intent intent2Home =  new Intent();
		intent2Home.setClass(context, MainActivity.class);
		intent2Home.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		context.startActivity(intent2Home);
		// Broadcast on the same action string that ProductActionListener uses, carrying command
		// type 2 and tab index 1.
		Intent intent2Index = new Intent("com.sp2p.invest.MainActivity");
		intent2Index.putExtra("CMD_TYPE", 2);
		intent2Index.putExtra("TabIndex", 1);
		context.sendBroadcast(intent2Index);
		
		((Activity)context).finish();
	}
}
