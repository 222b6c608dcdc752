/*
 * Applies a bank picked in the wheel dialog: it shows the name and finds the matching bankList
 * entry by name, not by position.
 */
package com.sz.p2p.pjb.activity;

import com.sz.p2p.pjb.address.SingleWheelDialog;
import com.sz.p2p.pjb.entity.WithDrawAddCardInfoEntity;

class WithDrawBankSelectListener implements SingleWheelDialog.OnItemSelectedListener {
    final WithDrawAddCardNewActivity activity;

    WithDrawBankSelectListener(WithDrawAddCardNewActivity addCardActivity) {
        this.activity = addCardActivity;
    }

    @Override
    public void onItemSelected(String name, int position) {
        this.activity.bankNameTv.setText(name);
        // The loop covers the whole list. Each entry whose name matches becomes selectedBank and,
        // if a zone is set, reloads the branch list, so two same-named banks trigger two loads.
        for (int i = 0; ; i++) {
            if (i >= this.activity.bankList.size()) {
                return;
            }
            if (((WithDrawAddCardInfoEntity) this.activity.bankList.get(i)).getName()
                    .toString().equals(name)) {
                this.activity.selectedBank = (WithDrawAddCardInfoEntity) this.activity.bankList.get(i);
                if (this.activity.zone == null) {
                    continue;
                }
                this.activity.loadBranchList();
            }
        }
    }
}
