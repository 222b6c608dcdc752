/*
 * Writes the integer result field of a response into the fragment's yhqCountText.
 */
package com.sz.p2p.pjb.fragment;

import org.json.JSONObject;

class MyInformationResponseListener implements com.sz.p2p.pjb.network.ApiRequest.ResponseListener {
    final MyInformationFragment fragment;

    MyInformationResponseListener(MyInformationFragment myinformationfragment) {
        this.fragment = myinformationfragment;

    }

    @Override
    public void onResponse(Object obj) {
        handleMyInformationResponse((JSONObject)obj);
    }

    public void handleMyInformationResponse(JSONObject jsonobject) {
        // A missing or non-numeric result shows as 0; the number becomes text by being appended to
        // an empty string, so 5 is shown as "5".
        int i = jsonobject.optInt("result", 0);
        this.fragment.yhqCountText.setText((new StringBuilder()).append("").append(i).toString());
    }
}
