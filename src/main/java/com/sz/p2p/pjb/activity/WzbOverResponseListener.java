/*
 * Passes a WzbOverActivity response to the activity's handleResult after closing its loading
 * dialog, and turns any exception into a data-error toast.
 */
package com.sz.p2p.pjb.activity;

import android.widget.Toast;

import com.sz.p2p.pjb.R;
import com.sz.p2p.pjb.base.BaseActivity;
import com.sz.p2p.pjb.network.ApiRequest;

import org.json.JSONObject;

class WzbOverResponseListener implements ApiRequest.ResponseListener{

	WzbOverResponseListener(WzbOverActivity activity, BaseActivity context) {
		this.wzbActivity = activity;
		this.baseActivity = context;
	}

	@Override
	public void onResponse(Object obj) {
		JSONObject response = (JSONObject) obj;
		handleResponse(response);
	}
	
	public void handleResponse(JSONObject response) {
		try {
			// Dismissal comes before handleResult, so the dialog is already closed when result
			// handling throws.
			wzbActivity.loadingDialog.dismissAllowingStateLoss();
			wzbActivity.handleResult(response);
		} catch (Exception e) {
			e.printStackTrace();
			// The toast uses baseActivity as context, but the message text comes from
			// wzbActivity's string resources.
			Toast.makeText(baseActivity, wzbActivity.getString(R.string.prompt_data_error), Toast.LENGTH_SHORT).show();
		}
	}
	final WzbOverActivity wzbActivity;
	final BaseActivity baseActivity;
	
}
