/*
 * Fully closes the shared dialog through dismissDialog(true): dismiss, cancel, then clear the
 * field.
 */
package com.sz.p2p.pjb.utils;

import android.view.View;

class DismissListener implements View.OnClickListener{
final DialogManager manager;
DismissListener(DialogManager manager){
		this.manager = manager;
	}

	public void onClick(View v) {
		manager.dismissDialog(true);
	}
}
