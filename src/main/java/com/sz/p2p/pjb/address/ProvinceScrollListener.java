/*
 * Restyles the province wheel's rows once scrolling stops, using the text at the current position;
 * the selection and cascade are left to ProvinceChangeListener.
 */
package com.sz.p2p.pjb.address;

import com.sz.p2p.pjb.custom.wheel.OnWheelScrollListener;
import com.sz.p2p.pjb.custom.wheel.WheelView;

class ProvinceScrollListener implements OnWheelScrollListener
{
	final AddressPickerDialog dialog;
	
	ProvinceScrollListener(AddressPickerDialog dialog)
	{
		super();
		this.dialog = dialog;
	}
	
	@Override
	public void onScrollStarted(WheelView wheel) {
	}

	@Override
	public void onScrollFinished(WheelView wheel) {
		String province = (String) dialog.provinceAdapter
				.getItemText(wheel.getCurrentItem());
		dialog.highlightItems(province, dialog.provinceAdapter);
	}
}
