/*
 * Hides the shared dialog through dismissDialog(false), keeping the manager's field set.
 */
package com.sz.p2p.pjb.utils;

import android.view.View;

class CloseDialogListener implements View.OnClickListener{
final DialogManager manager;
CloseDialogListener(DialogManager manager){
this.manager = manager;
}

	public void onClick(View v) {
		manager.dismissDialog(false);
	}
}
