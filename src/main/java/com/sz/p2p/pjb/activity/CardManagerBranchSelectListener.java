/*
 * Shows a picked branch name and stores the id of the entity with that name as the activity's
 * branchId string.
 */
package com.sz.p2p.pjb.activity;

import com.sz.p2p.pjb.address.SingleWheelDialog;
import com.sz.p2p.pjb.entity.WithDrawAddCardInfoEntity;

class CardManagerBranchSelectListener implements SingleWheelDialog.OnItemSelectedListener{
	
	CardManagerBranchSelectListener(CardManagerAddActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onItemSelected(String name, int i) {
		activity.bankTv.setText(name);
		// With duplicate names the last match's id is kept; with no match, branchId is left as it
		// was.
		for (int j = 0; j < activity.branchEntities.size(); j++) {
			if (((WithDrawAddCardInfoEntity)activity.branchEntities.get(j)).getName().toString().equals(name)) {
				activity.branchId = String.valueOf(((WithDrawAddCardInfoEntity)activity.branchEntities.get(j)).getId());
			}
		}
	}
	
	final CardManagerAddActivity activity;
}
