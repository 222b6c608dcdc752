/*
 * On a successful requestAddMoney response, opens RechargeWebViewActivity with a fixed title and
 * the response's result field as its content, and waits for a result.
 */
package com.sz.p2p.pjb.account;

import android.content.Intent;
import android.widget.Toast;

import com.sz.p2p.pjb.R;
import com.sz.p2p.pjb.activity.RechargeWebViewActivity;
import com.sz.p2p.pjb.base.BaseActivity;
import com.sz.p2p.pjb.fragment.dialog.LoadingDialogFragment;
import com.sz.p2p.pjb.network.ApiRequest;

import org.json.JSONObject;

class RechargeResponseListener implements ApiRequest.ResponseListener {

	RechargeResponseListener(AccountRequests p, BaseActivity a,
			LoadingDialogFragment d) {
		this.owner = p;
		this.activity = a;
		this.dialog = d;
	}
	final AccountRequests owner;
	final BaseActivity activity;
	final LoadingDialogFragment dialog;

	@Override
	public void onResponse(Object response) {
		// The cast assumes the request delivers a JSONObject; any other type throws a
		// ClassCastException out of onResponse, before the dialog is dismissed.
		openRechargeWebView((JSONObject) response);
	}

	public void openRechargeWebView(JSONObject jsonObject) {
		try {
			Intent intent = new Intent(activity, RechargeWebViewActivity.class);
			intent.putExtra("Title", "充值");
			// optString returns an empty string when result is missing, so the web view still
			// opens, just with empty content.
			intent.putExtra("Content", jsonObject.optString("result"));
			activity.startActivityForResult(intent, 13);
		} catch (Exception e) {
			Toast.makeText(activity,
					activity.getString(R.string.prompt_data_error),
					Toast.LENGTH_SHORT).show();
		} finally {
			// Runs on both success and failure, so the loading dialog is always closed once the
			// response is handled.
			dialog.dismissAllowingStateLoss();
		}
	}
}
