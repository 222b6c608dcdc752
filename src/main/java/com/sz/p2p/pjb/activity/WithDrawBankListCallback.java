/*
 * Parses the bank list response into the add-card screen's bankList entities and the parallel
 * bankNames strings. Both lists are cleared first, so they stay in step index by index. When
 * cmdType is 2, the value BankCardItemClickListener sends as Cmd_Type, the bank named by the
 * activity's bankName is looked up after the loop and preselected.
 */
package com.sz.p2p.pjb.activity;

import android.widget.Toast;

import com.sz.p2p.pjb.entity.WithDrawAddCardInfoEntity;
import com.sz.p2p.pjb.network.Response;

import org.json.JSONArray;
import org.json.JSONObject;

class WithDrawBankListCallback implements Response.Listener {
    final WithDrawAddCardNewActivity activity;

    WithDrawBankListCallback(WithDrawAddCardNewActivity addCardActivity) {
        this.activity = addCardActivity;
    }

    @Override
    public void onResponse(Object response) {
        parseBankList((String) response);
    }

    public void parseBankList(String json) {
        this.activity.bankList.clear();
        this.activity.bankNames.clear();
        try {
            // optJSONArray returns null when result is missing or not an array, so length()
            // throws, the catch shows a toast, and both lists stay empty.
            JSONArray banks = new JSONObject(json).optJSONArray("result");
            int count = banks.length();
            int j = 0;
            for (; ; ) {
                if (j >= count) {
                    if (2 == this.activity.cmdType) {
                        this.activity.selectedBank = this.activity
                                .findBankByName(this.activity
                                        .bankName, this.activity.bankList);
                    }
                    return;
                }
                JSONObject bank = banks.optJSONObject(j);
                WithDrawAddCardInfoEntity entity = new WithDrawAddCardInfoEntity();
                // A bank without bankId gets id 1.
                entity.setId(bank.optInt("bankId", 1));
                entity.setName(bank.optString("bankName"));
                this.activity.bankList.add(entity);
                this.activity.bankNames.add(bank.optString("bankName"));
                j++;
            }
        } catch (Exception e) {
            Toast.makeText(this.activity, "", 0).show();
        }
    }
}
