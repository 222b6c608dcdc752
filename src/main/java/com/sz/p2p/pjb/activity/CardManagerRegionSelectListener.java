/*
 * Applies a region chosen in the address picker. It shows the region as province-city-county, e.g.
 * "P-C-N", stores the county id as zoneName and loads branches if a bank is already chosen.
 */
package com.sz.p2p.pjb.activity;

import com.sz.p2p.pjb.address.AddressPickerDialog;
import com.sz.p2p.pjb.entity.CountyEntity;

class CardManagerRegionSelectListener implements AddressPickerDialog.OnAddressSelectedListener{

	CardManagerRegionSelectListener(CardManagerAddActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onAddressSelected(String province, String city, CountyEntity county) {
		activity.addressTv.setText(province + "-" + city + "-" + county.name);

		activity.zoneName = String.valueOf(county.id);
		if (activity.selectedBank != null) {
			activity.loadBranches();
		}
	}
	final CardManagerAddActivity activity;
	
}
