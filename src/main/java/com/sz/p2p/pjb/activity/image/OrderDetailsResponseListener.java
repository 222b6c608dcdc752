/*
 * Receives a successful order-details reply, closes the loading dialog and hands the JSON to the
 * activity's handleJoinResult. A reply that is not a JSONObject fails at the cast.
 */
package com.sz.p2p.pjb.activity.image;

import com.sz.p2p.pjb.network.ApiRequest;

import org.json.JSONObject;

class OrderDetailsResponseListener implements ApiRequest.ResponseListener
{
	final LbbOrderDetailsActivity activity;

	OrderDetailsResponseListener( LbbOrderDetailsActivity activity )
	{
		this.activity = activity;
	}

	@Override
	public void onResponse( Object o )
	{
		this.handleResponse((JSONObject)o);
	}
	
	public void handleResponse( JSONObject responseJson)
	{
		this.activity.loadingDialog.dismissAllowingStateLoss();
		this.activity.handleJoinResult(responseJson);
	}
}
