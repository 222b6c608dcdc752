/*
 * Handles a click on one contract link in an investment record row. It opens ProtocolShowActivity
 * with three extras: borrowId from the adapter, investId from the record and typeId from the
 * contract. The adapter's package-private context and borrowId are read when the click happens.
 */
package com.sz.p2p.pjb.adapter;

import android.content.Intent;
import android.view.View;

import com.sz.p2p.pjb.activity.ProtocolShowActivity;
import com.sz.p2p.pjb.entity.MyInvestContractEntity;
import com.sz.p2p.pjb.entity.MyInvestRecordEntity;

 class MyInvestContractClickListener implements View.OnClickListener {
	private final MyInvestRecordAdapter2 outerAdapter;
	private final MyInvestRecordEntity record;
	private final MyInvestContractEntity contract;

	MyInvestContractClickListener(MyInvestRecordAdapter2 outerAdapter, MyInvestRecordEntity record, MyInvestContractEntity contract) {
		this.outerAdapter = outerAdapter;
		this.record = record;
		this.contract = contract;
	}

	@Override
	public void onClick(View view) {
		// Launching needs the adapter's context, so it must still be able to start activities when
		// the link is tapped.
		Intent i = new Intent(outerAdapter.context, ProtocolShowActivity.class);
		String investId = record.getInvestId();
		i.putExtra("borrowId", outerAdapter.borrowId);
		i.putExtra("investId", investId);
		i.putExtra("typeId", contract.getTypeId());
		outerAdapter.context.startActivity(i);
	}
}
