/*
 * Shows the account's usable balance from result.usableSum, formatted by CommonUtils.formatAmount
 * with a 元 suffix, and closes the DialogManager dialog.
 */
package com.sz.p2p.pjb.account;

import android.content.Context;
import android.widget.TextView;
import android.widget.Toast;

import com.sz.p2p.pjb.R;
import com.sz.p2p.pjb.network.ApiRequest;
import com.sz.p2p.pjb.utils.CommonUtils;
import com.sz.p2p.pjb.utils.DialogManager;

import org.json.JSONObject;

class BalanceSuccessListener implements ApiRequest.ResponseListener {
    final AccountRequests owner;
    final TextView balanceView;
    final DialogManager refreshHelper;
    final Context context;

    BalanceSuccessListener(AccountRequests owner, TextView balanceView, DialogManager refreshHelper, Context context) {
        this.owner = owner;
        this.balanceView = balanceView;
        this.refreshHelper = refreshHelper;
        this.context = context;
    }

    @Override
    public void onResponse(Object response) {
        // The cast is outside the try, so a response that is not a JSONObject is not caught here.
        handleResponse((JSONObject) response);
    }

    public void handleResponse(JSONObject response) {
        try {
            // If the result object is missing, the next line throws NullPointerException. The
            // catch then closes the dialog and shows the data-error toast, and the old balance
            // text stays in place.
            JSONObject result = response.optJSONObject("result");
            balanceView.setText(CommonUtils.formatAmount(result.optString("usableSum")) + "元");
            refreshHelper.dismissDialog(false);
        } catch (Exception e) {
            refreshHelper.dismissDialog(false);
            Toast.makeText(context, context.getString(R.string.prompt_data_error), Toast.LENGTH_SHORT).show();
        }
    }
}
