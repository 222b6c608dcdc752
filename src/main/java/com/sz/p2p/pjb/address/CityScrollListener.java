/*
 * Restyles the city wheel's rows once scrolling stops, using the text at the current position; the
 * selection itself is left to CityChangeListener.
 */
package com.sz.p2p.pjb.address;

import com.sz.p2p.pjb.custom.wheel.OnWheelScrollListener;
import com.sz.p2p.pjb.custom.wheel.WheelView;

class CityScrollListener implements OnWheelScrollListener {

	final AddressPickerDialog dialog;

	CityScrollListener(AddressPickerDialog dialog) {
		super();
		this.dialog = dialog;
	}

	@Override
	public void onScrollStarted(WheelView wheel) {
	}

	@Override
	public void onScrollFinished(WheelView wheel) {
		String city = (String) dialog.cityAdapter.getItemText(wheel.getCurrentItem());
		dialog.highlightItems(city, dialog.cityAdapter);
	}
}
