/*
 * Reacts to a province, city and county choice on the add-card screen by showing the three joined
 * with hyphens and storing the county id as the zone.
 */
package com.sz.p2p.pjb.activity;

import com.sz.p2p.pjb.address.AddressPickerDialog;
import com.sz.p2p.pjb.entity.CountyEntity;

class WithDrawAreaSelectListener implements AddressPickerDialog.OnAddressSelectedListener {
    final WithDrawAddCardNewActivity activity;

    WithDrawAreaSelectListener(WithDrawAddCardNewActivity addCardActivity) {
        this.activity = addCardActivity;
    }

    @Override
    public void onAddressSelected(String province, String city, CountyEntity county) {
        this.activity.addressTv.setText(province + "-" + city + "-" + county
                .name);
        this.activity.zone = String.valueOf(county.id);
        // The branch list needs both a bank and a zone, so it loads here only once a bank is
        // chosen. WithDrawBankSelectListener covers the other order.
        if (this.activity.selectedBank == null) {
            return;
        }
        this.activity.loadBranchList();
    }
}
