/*
 * Handles a comments reply for the LbbPinglunActivity screen, where isFirst says whether this was
 * a refresh or a load-more.
 */
package com.sz.p2p.pjb.activity.image;

import android.widget.Toast;

import com.sz.p2p.pjb.R;
import com.sz.p2p.pjb.base.BaseActivity;
import com.sz.p2p.pjb.network.ApiRequest;

import org.json.JSONObject;

class PinglunResponseListener implements ApiRequest.ResponseListener
{
	final LbbPinglunActivity pinglunActivity;
	final boolean isFirst;
	final BaseActivity activity;

	PinglunResponseListener( LbbPinglunActivity pinglunActivity,
		boolean isFirst, BaseActivity activity )
	{
		this.pinglunActivity = pinglunActivity;
		this.isFirst = isFirst;
		this.activity = activity;
	}

	@Override
	public void onResponse( Object o )
	{
		this.handleResponse((JSONObject)o);
	}
	
	public void handleResponse( JSONObject responseJson)
	{
		try {
			// The loading state for this kind of load is ended before the comments are shown.
			this.pinglunActivity.finishLoading(this.isFirst);
			this.pinglunActivity.showComments(responseJson, this.isFirst,
					this.activity);
		} catch ( Exception exception ) {
			exception.printStackTrace();
			Toast.makeText(this.activity,
					this.pinglunActivity.getString(R.string.prompt_data_error),
					Toast.LENGTH_SHORT).show();
		}
	}
}
