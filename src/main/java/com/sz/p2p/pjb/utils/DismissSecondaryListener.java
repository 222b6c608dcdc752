/*
 * Dismisses whatever dialog the manager currently holds, leaving the field set rather than
 * clearing it.
 */
package com.sz.p2p.pjb.utils;

import android.view.View;

class DismissSecondaryListener implements View.OnClickListener {
	final  DialogManager manager;
	public DismissSecondaryListener(DialogManager manager) {
		this.manager = manager;
	}

	@Override
	public void onClick(View v) {
		manager.dialog.dismiss();
	}
}
