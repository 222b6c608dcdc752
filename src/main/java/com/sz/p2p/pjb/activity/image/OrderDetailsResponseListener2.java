/*
 * Receives the order-details response, closes the loading dialog of LbbOrderDetailsActivity and
 * hands the JSON to its showDetail.
 */
package com.sz.p2p.pjb.activity.image;

import com.sz.p2p.pjb.network.ApiRequest;

import org.json.JSONObject;

class OrderDetailsResponseListener2 implements
		ApiRequest.ResponseListener {
	final LbbOrderDetailsActivity activity;
	OrderDetailsResponseListener2(final LbbOrderDetailsActivity activity){
		this.activity=activity;
	}
	@Override
	public void onResponse(Object response) {
		// The cast assumes the response is a JSONObject; any other type throws ClassCastException
		// here.
		handleResponse((JSONObject) response);
	}

	public void handleResponse(JSONObject object) {
		activity.loadingDialog.dismissAllowingStateLoss();
		activity.showDetail(object);
	}

}
