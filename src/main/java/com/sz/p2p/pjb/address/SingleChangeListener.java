/*
 * Copies the text at the wheel's new position into SingleWheelDialog.selectedItem, which the
 * confirm click reports, and restyles the rows to match.
 */
package com.sz.p2p.pjb.address;

import com.sz.p2p.pjb.custom.wheel.OnWheelChangedListener;
import com.sz.p2p.pjb.custom.wheel.WheelView;

class SingleChangeListener implements OnWheelChangedListener {
	final SingleWheelDialog dialog;

	SingleChangeListener(SingleWheelDialog dialog) {
		super();
		this.dialog = dialog;
	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		String selected = (String) dialog.adapter
				.getItemText(wheel.getCurrentItem());
		dialog.selectedItem = selected;
		dialog.highlightItems(selected, dialog.adapter);
	}
}
