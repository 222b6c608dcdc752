/*
 * Hides the shared dialog; the field stays set, so the next show call disposes of it.
 */
package com.sz.p2p.pjb.utils;

import android.view.View;

class HideCloseListener implements View.OnClickListener {
	final DialogManager manager;
	public HideCloseListener(DialogManager manager) {
		this.manager = manager;
	}

	@Override
	public void onClick(View v) {
		manager.dialog.hide();
	}
}
