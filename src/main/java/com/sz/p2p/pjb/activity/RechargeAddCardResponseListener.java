/*
 * Parses the bank list response for the add-card screen and appends each bank's name to
 * activity.bankNames. These names then fill the activity's bank picker.
 */
package com.sz.p2p.pjb.activity;

import android.text.TextUtils;
import android.widget.Toast;

import com.sz.p2p.pjb.R;
import com.sz.p2p.pjb.entity.WithDrawAddCardInfoEntity;
import com.sz.p2p.pjb.network.ApiRequest;

import org.json.JSONArray;
import org.json.JSONObject;

class RechargeAddCardResponseListener implements ApiRequest.ResponseListener {
    final RechargeAddCardActivity activity;

    RechargeAddCardResponseListener(RechargeAddCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Object response) {
        // The response arrives as a raw String, not a JSONObject, so it is parsed here.
        parseBankList((String) response);
    }

    public void parseBankList(String response) {
        try {
            JSONObject json = new JSONObject(response);
            // If result is missing or is not an array, rslt is null. The exception from length()
            // is caught below and shown as the data-error toast.
            JSONArray rslt = json.optJSONArray("result");
            int length = rslt.length();
            for (int i = 0; i < length; i++) {
                JSONObject jo = rslt.optJSONObject(i);
                WithDrawAddCardInfoEntity bankInfo = new WithDrawAddCardInfoEntity();
                // A bank with no bankId field defaults to id 1.
                bankInfo.setId(jo.optInt("bankId", 1));
                bankInfo.setName(jo.optString("bankName"));
                bankInfo.setRemark(jo.optString("remark"));
                // Names are appended, not replaced, so the list keeps what it already held, and a
                // name returned twice appears twice.
                activity.bankNames.add(jo.optString("bankName"));
            }
            if (TextUtils.isEmpty(activity.bankName)) {
            }

        } catch (Exception e) {
            Toast.makeText(activity.context, activity.context.getString(R.string.prompt_data_error), Toast.LENGTH_SHORT).show();
        }
    }
}
