/*
 * Reacts to a card-unbind response for BankManagerActivity by showing a success toast, reloading
 * the card list and closing the loading dialog.
 */
package com.sz.p2p.pjb.activity;

import android.widget.Toast;

import com.sz.p2p.pjb.R;
import com.sz.p2p.pjb.network.ApiRequest;

import org.json.JSONObject;

class BankManagerUnbindListener implements ApiRequest.ResponseListener{

	BankManagerUnbindListener(BankManagerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(Object obj) {
		JSONObject response = (JSONObject)obj;
		handleUnbindResult(response);
	}

	/**
	 * The response body is never read, so any delivered response counts as success. The finally
	 * block dismisses the dialog even if the toast or the reload throws.
	 */
	public void handleUnbindResult(JSONObject response) {
		try {
			Toast.makeText(activity, "解绑成功", Toast.LENGTH_SHORT).show();
			activity.loadCards();
		} catch (Exception e) {
			Toast.makeText(activity, activity.getString(R.string.prompt_data_error), Toast.LENGTH_SHORT).show();
		}finally{
			activity.loadingDialog.dismissAllowingStateLoss();// 卡片解绑
		}
	}
	final BankManagerActivity activity;
	
}
