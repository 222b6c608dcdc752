/*
 * Fills ShowCardActivity's card details from the server response. The response arrives as a raw
 * String and is parsed here, unlike the JSONObject results of the other listeners.
 */
package com.sz.p2p.pjb.activity;

import com.sz.p2p.pjb.network.ApiRequest;

import org.json.JSONObject;

class ShowCardResponseListener implements ApiRequest.ResponseListener {
        final ShowCardActivity activity;

        ShowCardResponseListener(ShowCardActivity a) { this.activity = a; }

        @Override
        public void onResponse(Object result) {
            fillCardInfo((String) result);
        }

        public void fillCardInfo(final String response) {
            // Dismissed before parsing, so the dialog closes even when parsing fails.
            activity.loadingDialog.dismissAllowingStateLoss();
            try {
                // If the result object is missing, the lines below throw, and the empty catch
                // leaves every field as it was.
                JSONObject result = new JSONObject(response).optJSONObject("result");
                activity.userNameTv.setText(result.optString("cardHolderName"));
                // Each field is set only when the server sent a non-empty value. Clearing the
                // click listener stops a filled field from responding to taps.
                if (!result.optString("bankName").equals("")) {
                    activity.bankNameTv.setText(result.optString("bankName") + " " +
                            result.optString("cardNo"));
                    activity.bankNameTv.setOnClickListener(null);
                }
                // Both Prov and City must be present, and they are joined without a separator; for
                // example, "A" and "B" give "AB".
                if (!result.optString("Prov").equals("") && !result.optString("City").equals("")) {
                    activity.addressTv.setText(result.optString("Prov") + result.optString("City"));
                    activity.addressTv.setOnClickListener(null);
                }
                if (!result.optString("branchName").equals("")) {
                    activity.bankTv.setText(result.optString("branchName"));
                    activity.bankTv.setOnClickListener(null);
                }
                // A phone value of "0" is treated the same as a missing one.
                if (!result.optString("mobilePhone").equals("") && !result.optString("mobilePhone").equals("0")) {
                    activity.phoneTv.setText(result.optString("mobilePhone"));
                }
            } catch (Exception e) {
            }
        }
    }
