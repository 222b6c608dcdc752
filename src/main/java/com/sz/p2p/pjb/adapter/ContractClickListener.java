/*
 * Handles a click on one contract link in an investment record row by starting
 * ProtocolShowActivity from the adapter's context. It passes three extras: borrowId from the
 * adapter, investId from the record and typeId from the contract. The adapter fields are read when
 * the click happens, not when the listener is built.
 */
package com.sz.p2p.pjb.adapter;

import android.content.Intent;
import android.view.View;

import com.sz.p2p.pjb.activity.ProtocolShowActivity;
import com.sz.p2p.pjb.entity.MyInvestContractEntity;
import com.sz.p2p.pjb.entity.MyInvestRecordEntity;

class ContractClickListener implements View.OnClickListener {

	final MyInvestRecordEntity entity;
	final MyInvestRecordAdapter adapter;
	final MyInvestContractEntity contract;

	ContractClickListener(MyInvestRecordAdapter adapter, MyInvestRecordEntity entity, MyInvestContractEntity contract) {
		this.adapter = adapter;
		this.entity = entity;
		this.contract = contract;
	}

	@Override
	public void onClick(View v) {
		// Reads the adapter's package-private context and borrowId fields directly, which is why
		// they are not private there.
		Intent intent = new Intent(adapter.context, ProtocolShowActivity.class);
		String investId = entity.getInvestId();
		intent.putExtra("borrowId", adapter.borrowId);
		intent.putExtra("investId", investId);
		intent.putExtra("typeId", contract.getTypeId());
		adapter.context.startActivity(intent);
		
	}
}
