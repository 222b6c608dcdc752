/*
 * Shows or clears the news red dot on the main page according to the flag field inside the
 * response's result object.
 */
package com.sz.p2p.pjb.fragment;

import org.json.JSONObject;

class MainPageBannerFlagResponseListener implements com.sz.p2p.pjb.network.ApiRequest.ResponseListener {
    final MainPageFragmentNew fragment;

    MainPageBannerFlagResponseListener(MainPageFragmentNew mainpagefragmentnew) {
        this.fragment = mainpagefragmentnew;

    }

    public void onResponse(Object obj) {
        handleBannerFlagResponse((JSONObject)obj);
    }

    public void handleBannerFlagResponse(JSONObject jsonobject) {
        try {
            // A missing flag counts as 0 and hides the dot (8 is View.GONE); any other value goes
            // through setRedDotVisible. A missing result object throws and is swallowed, which
            // leaves the dot as it was.
            if(jsonobject.getJSONObject("result").optInt("flag", 0) == 0) {
                this.fragment.newsRedDot.setImageDrawable(null);
                this.fragment.newsRedDot.setVisibility(8);
            } else {
                this.fragment.setRedDotVisible(true);
            }
        } catch (Exception exception) {
        }
    }
}
