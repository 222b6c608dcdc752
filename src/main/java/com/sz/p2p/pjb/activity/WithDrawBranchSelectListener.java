package com.sz.p2p.pjb.activity;

import com.sz.p2p.pjb.address.SingleWheelDialog;
import com.sz.p2p.pjb.entity.WithDrawAddCardInfoEntity;

/**
 * Shows the picked branch name and stores the id of the entity with that name.
 */
class WithDrawBranchSelectListener implements SingleWheelDialog.OnItemSelectedListener {
    final WithDrawAddCardNewActivity activity;

    WithDrawBranchSelectListener(WithDrawAddCardNewActivity addCardActivity) {
        this.activity = addCardActivity;
    }

    @Override
    public void onItemSelected(String name, int position) {
        this.activity.bankTv.setText(name);
        // Matching is by name, not position; with duplicate names the last match sets the branch id,
        // and with no match the old one is kept.
        for (int i = 0; ; i++) {
            if (i >= this.activity.branchList.size()) {
                return;
            }
            if (((WithDrawAddCardInfoEntity) this.activity.branchList.get(i)).getName()
                    .toString().equals(name)) {
                this.activity.branchName = String.valueOf(((WithDrawAddCardInfoEntity)
                        this.activity.branchList.get(i)).getId());
            }
        }
    }
}
