/*
 * Confirm-button handler: calls the caller's listener when present, then dismisses the shared
 * dialog and clears the manager's reference to it.
 */
package com.sz.p2p.pjb.utils;

import android.view.View;

class ConfirmClickListener implements View.OnClickListener{
final  DialogManager manager;
final View.OnClickListener listener;

ConfirmClickListener(DialogManager manager, View.OnClickListener listener){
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
