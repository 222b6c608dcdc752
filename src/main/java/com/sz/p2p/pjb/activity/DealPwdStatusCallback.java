/*
 * Success listener that reads dealpwdStatus from the response's result object and stores it in the
 * withdraw activity's withdrawType field.
 */
package com.sz.p2p.pjb.activity;

import com.sz.p2p.pjb.network.Response;

import org.json.JSONObject;

class DealPwdStatusCallback implements Response.Listener {
    final WithDrawNewActivity activity;

    DealPwdStatusCallback(WithDrawNewActivity withDrawActivity) {
        this.activity = withDrawActivity;
    }

    @Override
    public void onResponse(Object response) {
        parseDealPwdStatus((JSONObject) response);
    }

    public void parseDealPwdStatus(JSONObject response) {
        JSONObject result = response.optJSONObject("result");
        // optInt yields 0 when dealpwdStatus is absent or not numeric.
        this.activity.withdrawType = result.optInt("dealpwdStatus");
    }
}
