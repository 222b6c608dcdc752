/*
 * Closes the shared dialog via dismissDialog(true), with no navigation afterwards.
 */
package com.sz.p2p.pjb.utils;

import android.view.View;

class DismissOnlyListener implements View.OnClickListener {
	final DialogManager manager;

	DismissOnlyListener(DialogManager manager) {
		this.manager = manager;
	}

	public void onClick(View v) {
		manager.dismissDialog(true);
	}
}
