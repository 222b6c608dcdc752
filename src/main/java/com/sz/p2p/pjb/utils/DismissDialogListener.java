/*
 * Dismisses the manager's dialog but leaves the field pointing at it.
 */
package com.sz.p2p.pjb.utils;

import android.view.View;

class DismissDialogListener implements View.OnClickListener {
	final DialogManager manager;
	DismissDialogListener(DialogManager manager) {
		this.manager = manager;
	}

	@Override
	public void onClick(View v) {
		manager.dialog.dismiss();
	}
}
