/*
 * Cascades a city change to the county wheel: stores the new city, refills areaList from
 * cityToCounties, and installs a fresh CountyAdapter positioned at the first county.
 */
package com.sz.p2p.pjb.address;

import com.sz.p2p.pjb.custom.wheel.OnWheelChangedListener;
import com.sz.p2p.pjb.custom.wheel.WheelView;
import com.sz.p2p.pjb.entity.CountyEntity;

import java.util.ArrayList;

class CityChangeListener implements OnWheelChangedListener
{
	final AddressPickerDialog dialog;
	
	CityChangeListener(AddressPickerDialog dialog)
	{
		super();
		this.dialog = dialog;
	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		String selected = (String) dialog.cityAdapter
				.getItemText(wheel.getCurrentItem());
		dialog.selectedCity = selected;

		dialog.highlightItems(selected, dialog.cityAdapter);

		ArrayList<CountyEntity> areas = dialog.cityToCounties.get(dialog.selectedCity);
		dialog.fillAreaList(areas);

		// fillAreaList has already set selectedArea to the first county, so index 0 here and the
		// highlight below agree.
		dialog.areaAdapter = dialog.new CountyAdapter(dialog.context, dialog.areaList,0,
				dialog.selectedTextSize, dialog.normalTextSize);
		dialog.areaWheel.setVisibleItems(5);
		dialog.areaWheel.setViewAdapter(dialog.areaAdapter);
		dialog.areaWheel.setCurrentItem(0);

		dialog.highlightItems(dialog.selectedArea, dialog.areaAdapter);
	}
}
