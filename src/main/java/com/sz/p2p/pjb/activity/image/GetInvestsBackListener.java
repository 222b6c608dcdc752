/*
 * Back click handler that opens the LbbdingzhiActivity screen through its start method and then
 * finishes the current investments screen.
 */
package com.sz.p2p.pjb.activity.image;

import android.view.View;

class GetInvestsBackListener implements View.OnClickListener {

    final LbbGetInvestsAvtivity activity;

    GetInvestsBackListener(LbbGetInvestsAvtivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        LbbdingzhiActivity.start(activity);
        activity.finish();
    }
}
