/*
 * Cancel-button handler for titled dialogs: runs the caller's listener if one was given, then
 * dismisses the shared dialog and clears the manager's field.
 */
package com.sz.p2p.pjb.utils;

import android.view.View;

class CancelClickListener implements View.OnClickListener{
final DialogManager manager;
final View.OnClickListener listener;

CancelClickListener(DialogManager manager, View.OnClickListener listener){
	this.manager = manager;
	this.listener = listener;
}
	public void onClick(View v) {
		if (listener != null) {
			listener.onClick(v);
		}
		manager.dialog.dismiss();
		manager.dialog = null;
	}
}
