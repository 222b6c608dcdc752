/*
 * Handles a successful main page response by passing the JSON and the refresh flag to the
 * fragment's parseBanners.
 */
package com.sz.p2p.pjb.fragment;

import android.widget.Toast;

import com.sz.p2p.pjb.R;
import com.sz.p2p.pjb.network.ApiRequest;

import org.json.JSONObject;

class MainPageResponseListener implements ApiRequest.ResponseListener {
    final MainPageFragmentNew fragment;
    final boolean refresh;

    MainPageResponseListener(MainPageFragmentNew mainpagefragmentnew, boolean flag) {
        this.fragment = mainpagefragmentnew;
        this.refresh = flag;
    }

    @Override
    public void onResponse(Object obj) {
        handleMainPageResponse((JSONObject) obj);
    }

    public void handleMainPageResponse(JSONObject jsonobject) {
        try {
            this.fragment.parseBanners(jsonobject, refresh);
        } catch (Exception exception) {
            // Any exception thrown while parsing is printed and shown as a short data-error toast
            // (0 is Toast.LENGTH_SHORT), so it does not propagate.
            exception.printStackTrace();
            Toast.makeText(this.fragment.getActivity(), this.fragment.getActivity().getString(R.string.prompt_data_error), 0).show();
        } finally {
            // finishRefresh runs whether parsing succeeded or failed.
            this.fragment.finishRefresh(refresh);
        }
    }
}
