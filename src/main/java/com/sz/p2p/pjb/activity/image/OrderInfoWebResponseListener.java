/*
 * Turns a reply carrying a page address into a WebViewActivity launch, passing the page name as
 * "Title" and the address as "Url".
 */
package com.sz.p2p.pjb.activity.image;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.sz.p2p.pjb.R;
import com.sz.p2p.pjb.activity.WebViewActivity;
import com.sz.p2p.pjb.network.ApiRequest;

import org.json.JSONObject;

class OrderInfoWebResponseListener implements ApiRequest.ResponseListener
{
	final LbbOrderInfoDetailActivity activity;

	OrderInfoWebResponseListener( LbbOrderInfoDetailActivity activity )
	{
		this.activity = activity;
	}
	
	@Override
	public void onResponse( Object o )
	{
		this.handleResponse((JSONObject)o);
	}
	
	public void handleResponse( JSONObject responseJson )
	{
		// A missing "result" object and an empty or missing "url" both lead to the same data-error
		// toast; only a non-empty url opens the web page.
		JSONObject result = responseJson.optJSONObject("result");
		if (result == null) {
			if(this.activity.activityRef != null) {
				Toast.makeText(this.activity.activityRef.get(),
						this.activity.getString(R.string.prompt_data_error),
						Toast.LENGTH_SHORT).show();
			}
		} else {
			String url = result.optString("url", "");
			if (TextUtils.isEmpty(url)) {
				if(this.activity.activityRef != null) {
					Toast.makeText(this.activity.activityRef.get(),
							this.activity.getString(R.string.prompt_data_error),
							Toast.LENGTH_SHORT).show();
				}
			} else {
				Intent i = new Intent(this.activity.getApplication(),
						WebViewActivity.class);
				// When the reply has no "name", the default title string is used.
				i.putExtra("Title", result.optString("name", this.activity.getString(R.string.lbb_default_title_sjwx)));
				i.putExtra("Url", url);
				this.activity.startActivity(i);
			}
		}
		// Reached on every branch, so the loading dialog closes whether the page opened or a toast
		// was shown.
		this.activity.loadingDialog.dismissAllowingStateLoss();
	}
}
