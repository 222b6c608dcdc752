/*
 * Success listener for the withdraw screen's card list request. It takes the response as a JSON
 * string, closes the loading dialog, then hands the text to the activity's parseCardList.
 */
package com.sz.p2p.pjb.activity;

import com.sz.p2p.pjb.network.Response;

class WithDrawResponseCallback implements Response.Listener {
    final WithDrawNewActivity activity;

    WithDrawResponseCallback(WithDrawNewActivity withDrawActivity) {
        this.activity = withDrawActivity;
    }

    @Override
    public void onResponse(Object response) {
        handleResponse((String) response);
    }

    public void handleResponse(String json) {
        this.activity.loadingDialog.dismissAllowingStateLoss();
        this.activity.parseCardList(json);
    }
}
