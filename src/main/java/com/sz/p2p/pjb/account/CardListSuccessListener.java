/*
 * Parses the bound-card list, which arrives as a raw JSON string, and routes the user. With at
 * least one card it opens RechargeActivity and passes the cards as BankCardEntity objects.
 * Otherwise it opens RechargeAddCardActivity in CmdType "1" mode with a blank name and ID. The
 * loading dialog is dismissed in every outcome, and the current activity stays open.
 */
package com.sz.p2p.pjb.account;

import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.sz.p2p.pjb.R;
import com.sz.p2p.pjb.activity.RechargeActivity;
import com.sz.p2p.pjb.activity.RechargeAddCardActivity;
import com.sz.p2p.pjb.base.BaseActivity;
import com.sz.p2p.pjb.entity.BankCardEntity;
import com.sz.p2p.pjb.fragment.dialog.LoadingDialogFragment;
import com.sz.p2p.pjb.network.ApiRequest;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

class CardListSuccessListener implements ApiRequest.ResponseListener {
    final AccountRequests owner;
    final BaseActivity activity;
    final LoadingDialogFragment loadingFragment;

    CardListSuccessListener(AccountRequests owner, BaseActivity activity, LoadingDialogFragment loadingFragment) {
        this.owner = owner;
        this.activity = activity;
        this.loadingFragment = loadingFragment;
    }

    @Override
    public void onResponse(Object response) {
        handleResponse((String) response);
    }

    public void handleResponse(String response) {
        Log.i("pjb", response);
        try {
            // A body that is not JSON throws JSONException into the catch. A missing or non-array
            // result gives null and is handled like an empty list.
            JSONArray cards = new JSONObject(response).optJSONArray("result");
            int length = cards == null ? 0 : cards.length();
            if (cards != null && length > 0) {
                ArrayList<BankCardEntity> list = new ArrayList<>();
                for (int i = 0; i < length; i++) {
                    // A non-object element gives null here, and the next setter then throws. One
                    // bad entry therefore aborts the whole list with the data-error toast.
                    JSONObject card = cards.optJSONObject(i);
                    BankCardEntity entity = new BankCardEntity();
                    entity.setCardNo(card.optString("cardNo"));
                    entity.setBank_name(card.optString("bankName"));
                    entity.setBankCardId(card.optString("bankCardId"));
                    entity.setMobilePhone(card.optString("mobilePhone"));
                    entity.setRemark(card.optString("remark"));
                    list.add(entity);
                }
                Intent intent = new Intent(activity, RechargeActivity.class);
                // The ArrayList goes in as a Serializable extra, so every BankCardEntity in it
                // must be serializable at runtime.
                intent.putExtra("CardsList", list);
                activity.startActivity(intent);
            } else {
                // No bound card yet: go to adding one
                Intent intent = new Intent(activity, RechargeAddCardActivity.class);
                intent.putExtra("CmdType", "1");
                intent.putExtra("USER_NAME", "");
                intent.putExtra("USER_ID", "");
                activity.startActivity(intent);
            }
        } catch (Exception e) {
            Toast.makeText(activity, activity.getString(R.string.prompt_data_error), Toast.LENGTH_SHORT).show();
            return;
        } finally {
            // Also runs after the catch's return, so the dialog always closes.
            loadingFragment.dismissAllowingStateLoss();
        }
    }
}
