/*
 * Cascades a province change through both lower wheels: the city list is refilled from
 * provinceToCities, then the county list from the resulting selectedCity, each with a new adapter
 * and the wheel reset to index 0.
 */
package com.sz.p2p.pjb.address;

import com.sz.p2p.pjb.custom.wheel.OnWheelChangedListener;
import com.sz.p2p.pjb.custom.wheel.WheelView;
import com.sz.p2p.pjb.entity.CountyEntity;

import java.util.ArrayList;

class ProvinceChangeListener implements OnWheelChangedListener
{
	final AddressPickerDialog dialog;
	
	ProvinceChangeListener(AddressPickerDialog dialog)
	{
		super();
		this.dialog = dialog;
	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		String selected = (String) dialog.provinceAdapter
				.getItemText(wheel.getCurrentItem());
		dialog.selectedProvince = selected;
		dialog.highlightItems(selected, dialog.provinceAdapter);

		String[] cities = dialog.provinceToCities.get(selected);
		// fillCityList decides selectedCity, keeping it if the new province contains it, so the
		// county lookup below must follow this call.
		dialog.fillCityList(cities);

		dialog.cityAdapter = dialog.new CityAdapter(dialog.context, dialog.cityList, 0,
				dialog.selectedTextSize, dialog.normalTextSize);
		dialog.cityWheel.setVisibleItems(5);
		dialog.cityWheel.setViewAdapter(dialog.cityAdapter);
		dialog.cityWheel.setCurrentItem(0);

		dialog.highlightItems(dialog.selectedCity, dialog.cityAdapter);

		// Uses selectedCity as left by fillCityList, not the city wheel's position.
		ArrayList<CountyEntity> areas = dialog.cityToCounties.get(dialog.selectedCity);
		dialog.fillAreaList(areas);

		dialog.areaAdapter = dialog.new CountyAdapter(dialog.context, dialog.areaList, 0,
				dialog.selectedTextSize, dialog.normalTextSize);
		dialog.areaWheel.setVisibleItems(5);
		dialog.areaWheel.setViewAdapter(dialog.areaAdapter);
		dialog.areaWheel.setCurrentItem(0);

		dialog.highlightItems(dialog.selectedArea, dialog.areaAdapter);
	}
}
