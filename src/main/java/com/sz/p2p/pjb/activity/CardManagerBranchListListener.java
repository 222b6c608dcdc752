/*
 * Parses the branch list response into CardManagerAddActivity's parallel branchNames and
 * branchEntities lists. If parsing fails, it shows a data-error toast.
 */
package com.sz.p2p.pjb.activity;

import android.widget.Toast;

import com.sz.p2p.pjb.R;
import com.sz.p2p.pjb.entity.WithDrawAddCardInfoEntity;
import com.sz.p2p.pjb.network.ApiRequest;

import org.json.JSONArray;
import org.json.JSONObject;

class CardManagerBranchListListener implements ApiRequest.ResponseListener{

	CardManagerBranchListListener(CardManagerAddActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onResponse(Object obj) {
		String response = (String)obj;
		handleBranchList(response);
	}
	
	public void handleBranchList(String response) {
		JSONArray banks;
		try {
			banks = (new JSONObject(response)).optJSONArray("result");
			// Clearing happens only after the text parses as JSON. Malformed text keeps the old
			// lists, while a missing result array clears them and then fails on length().
			activity.branchNames.clear();
			activity.branchEntities.clear();
			int totalCount = banks.length();
			for (int i = 0; i < totalCount; i++) {
				JSONObject obj = banks.optJSONObject(i);
				WithDrawAddCardInfoEntity entity = new WithDrawAddCardInfoEntity();
				// A missing branchId falls back to 1.
				entity.setId(obj.optInt("branchId", 1));
				entity.setName(obj.optString("branchName"));
				activity.branchNames.add(obj.optString("branchName"));
				activity.branchEntities.add(entity);
			}
		} catch (Exception e) {
			Toast.makeText(activity, activity.getString(R.string.prompt_data_error), Toast.LENGTH_SHORT).show();
		}
	}
	final CardManagerAddActivity activity;
	
}
