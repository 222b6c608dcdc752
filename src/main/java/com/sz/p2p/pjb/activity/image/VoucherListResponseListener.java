/*
 * Feeds a voucher-list response to LbbMyVoucherActivity. The data goes through showYhqList, the
 * list view is hidden when no vouchers are left, and the refresh indicator stops.
 */
package com.sz.p2p.pjb.activity.image;

import android.view.View;

import com.sz.p2p.pjb.network.ApiRequest;

import org.json.JSONObject;

class VoucherListResponseListener implements
		ApiRequest.ResponseListener {
	final LbbMyVoucherActivity activity;

	VoucherListResponseListener(final LbbMyVoucherActivity activity,
			final boolean refresh) {
		this.activity = activity;
		this.refresh = refresh;
	}

	final boolean refresh;

	@Override
	public void onResponse(Object response) {
		handleResponse((JSONObject) response);
	}

	public void handleResponse(JSONObject response) {
		activity.showYhqList(response, refresh);
		// This check runs after showYhqList, so it sees the list as that call left it.
		if (activity.vouchers.isEmpty()) {
			activity.listView.setVisibility(View.GONE);
		}

		activity.stopRefreshing(refresh);
	}

}
