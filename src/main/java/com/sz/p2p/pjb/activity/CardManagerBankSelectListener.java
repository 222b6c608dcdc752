/*
 * Applies a bank picked in the wheel dialog: it shows the name, matches the entity by name, and
 * loads branches if a region is already set.
 */
package com.sz.p2p.pjb.activity;

import com.sz.p2p.pjb.address.SingleWheelDialog;
import com.sz.p2p.pjb.entity.WithDrawAddCardInfoEntity;

class CardManagerBankSelectListener implements SingleWheelDialog.OnItemSelectedListener{

	CardManagerBankSelectListener(CardManagerAddActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onItemSelected(String name, int i) {
		activity.bankNameTv.setText(name);
		// The loop has no break, so with duplicate names the last match wins and branches load
		// once per match.
		for (int j = 0; j < activity.bankEntities.size(); j++) {
			if (((WithDrawAddCardInfoEntity)activity.bankEntities.get(j)).getName().toString().equals(name)) {
				activity.selectedBank = (WithDrawAddCardInfoEntity)activity.bankEntities.get(j);
				if (activity.zoneName != null) {
					activity.loadBranches();
				}
			}
		}
	}

	final CardManagerAddActivity activity;
	
}
