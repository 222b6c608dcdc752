/*
 * Click handler that finishes the apply activity, leaving its upload state as it is.
 */
package com.sz.p2p.pjb.activity.image;

import android.view.View;

class FinishClickListener implements View.OnClickListener {


    final LbbApplyForActivity activity;

    FinishClickListener(LbbApplyForActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
