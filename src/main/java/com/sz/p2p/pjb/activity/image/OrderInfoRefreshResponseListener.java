/*
 * Handles a successful order-info reply by rendering it on the detail screen and then closing the
 * loading dialog.
 */
package com.sz.p2p.pjb.activity.image;

import android.widget.Toast;

import com.sz.p2p.pjb.R;
import com.sz.p2p.pjb.network.ApiRequest;

import org.json.JSONObject;

class OrderInfoRefreshResponseListener implements ApiRequest.ResponseListener
{
	final LbbOrderInfoDetailActivity activity;

	OrderInfoRefreshResponseListener( LbbOrderInfoDetailActivity activity )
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
		// Passes the screen's intent to LbbListActivity.handlePageIntent before the order info is
		// rendered.
		LbbListActivity.handlePageIntent(this.activity.getIntent(), this.activity.getApplicationContext());
		// Any exception from rendering becomes a data-error toast instead of leaving the screen
		// half-handled; the dialog below is dismissed either way.
		try {
			this.activity.showOrderInfo(responseJson);
		}catch ( Exception ignore ){
			if (this.activity.activityRef != null) {
				Toast.makeText(this.activity.activityRef.get(), this.activity.getString(R.string.prompt_data_error),
					Toast.LENGTH_SHORT).show();
			}
		}
		this.activity.loadingDialog.dismissAllowingStateLoss();
	}
}
