/*
 * Restyles the county wheel's rows once scrolling stops, using the text at the current position;
 * it reads but never changes the dialog's selection.
 */
package com.sz.p2p.pjb.address;

import com.sz.p2p.pjb.custom.wheel.OnWheelScrollListener;
import com.sz.p2p.pjb.custom.wheel.WheelView;

class AreaScrollListener implements OnWheelScrollListener {
	
	final AddressPickerDialog dialog;

	AreaScrollListener(AddressPickerDialog dialog) {
		super();
		this.dialog = dialog;
	}

	@Override
	public void onScrollStarted(WheelView wheel) {
	}

	@Override
	public void onScrollFinished(WheelView wheel) {
		String area = (String) dialog.areaAdapter.getItemText(wheel.getCurrentItem());
		dialog.highlightItems(area, dialog.areaAdapter);
	}
}
