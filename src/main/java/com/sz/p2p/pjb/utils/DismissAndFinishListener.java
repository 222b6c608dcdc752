/*
 * Dismisses and clears the shared dialog, then finishes the screen. The context must be an
 * Activity for the cast to succeed.
 */
package com.sz.p2p.pjb.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;

class DismissAndFinishListener implements View.OnClickListener{
final DialogManager manager;
final Context context;
DismissAndFinishListener(DialogManager manager, Context context){
this.manager = manager;
	this.context = context;
}
		public void onClick(View v) {
			manager.dismissDialog(true);
			((Activity)context).finish();
		}
	}
