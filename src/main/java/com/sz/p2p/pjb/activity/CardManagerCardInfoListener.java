/*
 * Prefills CardManagerAddActivity from an existing card's info response and locks each field the
 * response supplies. Each non-empty field is written into its view, then made read-only by hiding
 * its picker icon, removing its click listener or disabling the edit box.
 */
package com.sz.p2p.pjb.activity;

import android.view.View;

import org.json.JSONObject;

import com.sz.p2p.pjb.network.ApiRequest;

class CardManagerCardInfoListener implements ApiRequest.ResponseListener{
	
	CardManagerCardInfoListener(CardManagerAddActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(Object obj) {
		String response = (String)obj;
		handleCardInfo(response);
	}

	public void handleCardInfo(String response) {
		// The dialog closes before parsing, so it closes even when the response cannot be read.
		activity.loadingDialog.dismissAllowingStateLoss();
		JSONObject jsonObj;
		activity.bankEntities.clear();
		activity.bankNames.clear();
		try {
			jsonObj = new JSONObject(response).optJSONObject("result");
			activity.userNameTv.setText(jsonObj.optString("cardHolderName"));
			if (!jsonObj.optString("bankName").equals("")) {
				activity.bankNameIv.setVisibility(View.GONE);
				activity.bankNameTv.setText(jsonObj.optString("bankName"));
				activity.bankNameTv.setOnClickListener(null);
			}
			if (!jsonObj.optString("cardNo").equals("")) {
				activity.cardNoEt.setText(jsonObj.optString("cardNo"));
				activity.cardNoEt.setEnabled(false);
			}
			if (!jsonObj.optString("Prov").equals("") && !jsonObj.optString("City").equals("")) {
				activity.addressIv.setVisibility(View.GONE);
				// Province and city are joined with no separator, so "A" and "B" display as "AB".
				activity.addressTv.setText(jsonObj.optString("Prov")
						+ jsonObj.optString("City"));
				activity.addressTv.setOnClickListener(null);
			}
			if (!jsonObj.optString("branchName").equals("")) {
				activity.bankIv.setVisibility(View.GONE);
				activity.bankTv.setText(jsonObj.optString("branchName"));
				activity.bankTv.setOnClickListener(null);
				activity.branchId = "z";
			}
			// optInt gives 0 when the key is absent or not numeric, so the phone is filled only
			// when the value reads as a non-zero number.
			if (jsonObj.optInt("mobilePhone") != 0) {
				activity.clearIv.setVisibility(View.GONE);
				activity.phoneEt.setText(jsonObj.optString("mobilePhone"));
				activity.phoneEt.setEnabled(false);
			}

		} catch (Exception e) {
			e.toString();
		}
	}
	final CardManagerAddActivity activity;
	
}
