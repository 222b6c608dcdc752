/*
 * Receives the bank-card list response for BankManagerActivity, casts it to a JSONObject and hands
 * it to onCardsLoaded.
 */
package com.sz.p2p.pjb.activity;

import com.sz.p2p.pjb.network.ApiRequest;

import org.json.JSONObject;

class BankManagerResponseListener implements ApiRequest.ResponseListener {
        final BankManagerActivity activity;

        BankManagerResponseListener(BankManagerActivity a) { this.activity = a; }

        @Override
        public void onResponse(Object result) {
            onBankManagerResponse((JSONObject) result);
        }

        public void onBankManagerResponse(JSONObject response) {
            try {
                activity.onCardsLoaded(response);
            } catch (Exception e) {
                e.toString();
            } finally {
                // This sits in finally, so the loading dialog closes whether or not onCardsLoaded
                // throws. dismissAllowingStateLoss also works after the activity has saved its
                // state.
                activity.loadingDialog.dismissAllowingStateLoss();
            }
        }
    }
