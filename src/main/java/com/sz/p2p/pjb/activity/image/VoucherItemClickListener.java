/*
 * Handles a tap in the voucher list of LbbMyVoucherActivity. It returns the chosen voucher's
 * coupon id and end date to the caller under result code 1231, then closes the screen.
 */
package com.sz.p2p.pjb.activity.image;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.sz.p2p.pjb.entity.YhqEntity;

class VoucherItemClickListener implements
		AdapterView.OnItemClickListener {
	final LbbMyVoucherActivity activity;

	VoucherItemClickListener(final LbbMyVoucherActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The position is shifted down by one before indexing, so row 1 maps to vouchers[0].
		YhqEntity pro = (YhqEntity) activity.vouchers
				.get(position - 1);

		Intent intent = new Intent();
		intent.putExtra("ID", pro.getCouponId());
		intent.putExtra("END_DATA", pro.getEndDate());
		activity.setResult(1231, intent);
		activity.finish();
	}

}
