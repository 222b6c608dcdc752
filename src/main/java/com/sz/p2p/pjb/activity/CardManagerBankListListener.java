/*
 * Parses the bank list response into CardManagerAddActivity's parallel bankEntities and bankNames
 * lists. In one command mode it also resolves the earlier chosen bank against the fresh list.
 */
package com.sz.p2p.pjb.activity;

import android.widget.Toast;

import com.sz.p2p.pjb.entity.WithDrawAddCardInfoEntity;
import com.sz.p2p.pjb.network.ApiRequest;

import org.json.JSONArray;
import org.json.JSONObject;

class CardManagerBankListListener implements ApiRequest.ResponseListener{
	
	CardManagerBankListListener(CardManagerAddActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(Object obj) {
		String response = (String)obj;
		handleBankList(response);
	}
	
	public void handleBankList(String response) {
		// Both lists are cleared first, so a failed parse leaves them empty or holding only the
		// entries read before the failure.
		activity.bankEntities.clear();
		activity.bankNames.clear();
		JSONArray banks;
		try {
			banks = (new JSONObject(response)).optJSONArray("result");
			int totalCount = banks.length();
			for (int i = 0; i < totalCount; i++) {
				JSONObject obj = banks.optJSONObject(i);
				WithDrawAddCardInfoEntity entity = new WithDrawAddCardInfoEntity();
				// A missing bankId falls back to 1.
				entity.setId(obj.optInt("bankId", 1));
				entity.setName(obj.optString("bankName"));
				activity.bankEntities.add(entity);
				activity.bankNames.add(obj.optString("bankName"));
			}
			// When cmdType is 2, selectedBank is looked up again by bankName among the new
			// entities.
			if (activity.cmdType == 2) {
				activity.selectedBank = activity.findBankEntity(activity.bankName, activity.bankEntities);
			}
		} catch (Exception e) {
			Toast.makeText(activity, "", Toast.LENGTH_SHORT).show();
		}
	}
	
	final CardManagerAddActivity activity;

}
