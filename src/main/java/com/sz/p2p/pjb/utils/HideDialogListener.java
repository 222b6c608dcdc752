/*
 * Hides, but does not dismiss, the shared dialog; the manager keeps the reference for the next
 * show call.
 */
package com.sz.p2p.pjb.utils;

import android.view.View;

class HideDialogListener implements View.OnClickListener {
	final DialogManager manager;

	HideDialogListener(DialogManager manager) {
		this.manager = manager;
	}

	@Override
	public void onClick(View v) {
		manager.dialog.hide();
	}
}
