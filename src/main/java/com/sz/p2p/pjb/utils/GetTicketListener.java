/*
 * Closes and clears the shared dialog first, then opens LbbGetTicketAvtivity and finishes the
 * current screen. Finishing needs the context to be an Activity.
 */
package com.sz.p2p.pjb.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.sz.p2p.pjb.activity.image.LbbGetTicketAvtivity;

class GetTicketListener implements View.OnClickListener{
final DialogManager manager;
final  Context context;
GetTicketListener(DialogManager manager, Context context){
this.manager = manager;
	this.context =context;
}
	public void onClick(View arg0) {
		manager.dismissDialog(true);
		Intent intent2ticket =  new Intent();
		intent2ticket.setClass(context, LbbGetTicketAvtivity.class);
		context.startActivity(intent2ticket);
		((Activity)context).finish();
	}
}
