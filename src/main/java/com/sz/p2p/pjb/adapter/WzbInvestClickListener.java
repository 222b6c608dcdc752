/*
 * Handles taps on a row's statistics link. It reads the row position that WzbInvestAdapter stored
 * as an Integer in the view's tag, fetches that item and starts WzbOverActivity with its term and
 * borrow id.
 */
package com.sz.p2p.pjb.adapter;

import android.view.View;

import com.sz.p2p.pjb.activity.WzbOverActivity;
import com.sz.p2p.pjb.entity.WzbInvestEntity;

class WzbInvestClickListener implements View.OnClickListener {
	private final WzbInvestAdapter outerAdapter;

	WzbInvestClickListener(WzbInvestAdapter outerAdapter) {
		this.outerAdapter = outerAdapter;
	}

	@Override
	public void onClick(View view) {
		// Unboxing fails with NullPointerException if the tag was never set.
		int position = (Integer) view.getTag();
		WzbInvestEntity item = (WzbInvestEntity) outerAdapter.getItem(position);
		WzbOverActivity.start(outerAdapter.context, item.getTerm(),item.getBorrowId());
	}
}
