/*
 * Completes a feedback submission by thanking the user, closing the loading dialog, clearing the
 * input and finishing FeedBackActivity. The response content is never read.
 */
package com.sz.p2p.pjb.activity;

import android.widget.Toast;

import com.sz.p2p.pjb.PjbApplication;
import com.sz.p2p.pjb.R;
import com.sz.p2p.pjb.network.ApiRequest;

import org.json.JSONObject;

class FeedBackSubmitListener implements ApiRequest.ResponseListener{

	FeedBackSubmitListener(FeedBackActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(Object obj) {
		JSONObject response = (JSONObject)obj;
		handleSubmitResult(response);
	}

	public void handleSubmitResult(JSONObject response) {
		try {
			// The toast uses the application instance rather than the activity that finishes a few
			// lines below.
			Toast.makeText(PjbApplication.instance, "谢谢您的宝贵建议~", Toast.LENGTH_SHORT).show();
			activity.loadingDialog.dismissAllowingStateLoss();
			activity.contentEt.setText("");
			activity.finish();
		} catch (Exception e) {
			Toast.makeText(PjbApplication.instance, activity.getString(R.string.prompt_data_error), Toast.LENGTH_SHORT).show();
			activity.loadingDialog.dismissAllowingStateLoss();
		}
	}
	final FeedBackActivity activity;
	
}
