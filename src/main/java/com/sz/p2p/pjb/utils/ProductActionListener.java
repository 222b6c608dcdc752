/*
 * Confirm handler for product prompts. It picks the next screen from the button type given to the
 * dialog, then dismisses the shared dialog.
 */
package com.sz.p2p.pjb.utils;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.sz.p2p.pjb.MainActivity;
import com.sz.p2p.pjb.activity.image.LbbGetTicketAvtivity;
import com.sz.p2p.pjb.activity.image.LbbOrderInfoDetailActivity;

class ProductActionListener implements View.OnClickListener{
final DialogManager manager;
final int type;
final Activity activity;
final String title;
final String content;
ProductActionListener(DialogManager manager, int type, Activity context, String title, String dialogInfo){
this.manager = manager;
	this.type =type;
	this.activity = context;
	this.title = title;
	this.content = dialogInfo;
}
	public void onClick(View v) {
		
		Intent intent_ing = new Intent();
		// Type 1 opens the ticket screen, 2 returns home and switches tab, and 3 opens order
		// details with the dialog's title and extra text. Any other type only closes.
		switch (type) {
		case 1:
			intent_ing.setClass(activity, LbbGetTicketAvtivity.class);
			activity.startActivity(intent_ing);
			break;
		case 2:
			
			
			intent_ing.setClass(activity, MainActivity.class);
			intent_ing.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			activity.startActivity(intent_ing);
			Intent intent2 = new Intent("com.sp2p.invest.MainActivity");
			intent2.putExtra("CMD_TYPE", 2);
			intent2.putExtra("TabIndex", 1);
			activity.sendBroadcast(intent2);
			
			break;
		case 3:

			LbbOrderInfoDetailActivity.start(activity,title,content);

			break;

		default:
			break;
		}
		// Reached for every type, including unknown ones; the manager's field is left set.
		manager.dialog.dismiss();
	}
}
