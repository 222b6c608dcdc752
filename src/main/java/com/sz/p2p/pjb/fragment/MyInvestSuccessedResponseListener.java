/*
 * Handles a successful MyInvestSuccessed response by passing the JSON to the fragment's parseData,
 * then showing the empty-state layout if the fragment's entities list is still empty.
 */
package com.sz.p2p.pjb.fragment;

import android.widget.Toast;

import com.sz.p2p.pjb.PjbApplication;
import com.sz.p2p.pjb.R;
import com.sz.p2p.pjb.network.ApiRequest;

import org.json.JSONObject;

class MyInvestSuccessedResponseListener implements ApiRequest.ResponseListener {
    final MyInvestSuccessedFragment fragment;
    final boolean refresh;

    MyInvestSuccessedResponseListener(MyInvestSuccessedFragment myinvestsuccessedfragment, boolean flag) {
        this.fragment = myinvestsuccessedfragment;
        this.refresh = flag;
    }

    @Override
    public void onResponse(Object obj) {
        handleMyInvestSuccessedResponse((JSONObject) obj);
    }

    public void handleMyInvestSuccessedResponse(JSONObject jsonobject) {
        try {
            this.fragment.parseData(jsonobject, refresh);
        } catch (Exception exception) {
            // A parse failure shows a short data-error toast against the application instance; the
            // exception itself is not printed.
            Toast.makeText(PjbApplication.instance, PjbApplication.instance.getString(R.string.prompt_data_error), 0).show();
        } finally {
            // The empty check is in finally, so a failed parse that leaves no entries still hides
            // the list (8 is View.GONE) and shows noDataLayout (0 is View.VISIBLE).
            if(this.fragment.entities.size() == 0) {
                this.fragment.noDataLayout.setVisibility(0);
                this.fragment.listView.setVisibility(8);
            }
            this.fragment.finishRefresh(refresh);
        }
    }
}
