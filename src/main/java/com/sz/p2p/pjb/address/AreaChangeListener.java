/*
 * Keeps the county selection in step with the county wheel: each change stores the county name and
 * its CountyEntity on the dialog and restyles the visible rows.
 */
package com.sz.p2p.pjb.address;

import com.sz.p2p.pjb.custom.wheel.OnWheelChangedListener;
import com.sz.p2p.pjb.custom.wheel.WheelView;

class AreaChangeListener implements OnWheelChangedListener {
	final AddressPickerDialog dialog;

	AreaChangeListener(AddressPickerDialog dialog) {
		super();
		this.dialog = dialog;
	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		String selected = (String) dialog.areaAdapter.getItemText(wheel
				.getCurrentItem());
		dialog.selectedArea = selected;
		dialog.highlightItems(selected, dialog.areaAdapter);
		dialog.selectedEntity = dialog.areaAdapter.getCountyEntity(wheel.getCurrentItem());
	}
}
