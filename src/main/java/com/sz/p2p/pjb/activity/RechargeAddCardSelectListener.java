/*
 * Applies a choice from the single-wheel bank picker. The chosen text becomes both
 * originalBankName and bankName and is shown in bankNameTv. The position argument is not used.
 */
package com.sz.p2p.pjb.activity;

import com.sz.p2p.pjb.address.SingleWheelDialog;

class RechargeAddCardSelectListener implements SingleWheelDialog.OnItemSelectedListener {
    final RechargeAddCardActivity activity;

    RechargeAddCardSelectListener(RechargeAddCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(String item, int position) {
        activity.originalBankName = item;
        activity.bankName = item;
        activity.bankNameTv.setText(item);
    }
}
