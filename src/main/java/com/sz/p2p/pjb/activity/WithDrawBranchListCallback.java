/*
 * Parses the branch list response into branchList entities and the parallel branchNames strings
 * used by the branch picker. A bad response shows the data-error toast.
 */
package com.sz.p2p.pjb.activity;

import android.widget.Toast;

import com.sz.p2p.pjb.R;
import com.sz.p2p.pjb.entity.WithDrawAddCardInfoEntity;
import com.sz.p2p.pjb.network.Response;

import org.json.JSONArray;
import org.json.JSONObject;

class WithDrawBranchListCallback implements Response.Listener {
    final WithDrawAddCardNewActivity activity;

    WithDrawBranchListCallback(WithDrawAddCardNewActivity addCardActivity) {
        this.activity = addCardActivity;
    }

    @Override
    public void onResponse(Object response) {
        parseBranchList((String) response);
    }

    public void parseBranchList(String json) {
        try {
            JSONArray branches = new JSONObject(json).optJSONArray("result");
            // Clearing happens after the JSON text is parsed, so unparseable text keeps the
            // previous branches. A response without a result array clears both lists first and
            // then throws on length().
            this.activity.branchNames.clear();
            this.activity.branchList.clear();
            int count = branches.length();
            int j = 0;
            while (true) {
                if (j >= count) {
                    return;
                }
                JSONObject branch = branches.optJSONObject(j);
                WithDrawAddCardInfoEntity entity = new WithDrawAddCardInfoEntity();
                // A branch without branchId gets id 1, which WithDrawBranchSelectListener later
                // stores as branchName.
                entity.setId(branch.optInt("branchId", 1));
                entity.setName(branch.optString("branchName"));
                this.activity.branchNames.add(branch.optString("branchName"));
                this.activity.branchList.add(entity);
                j++;
            }
        } catch (Exception e) {
            Toast.makeText(this.activity, this.activity.getString(R.string.prompt_data_error), 0).show();
        }
    }
}
