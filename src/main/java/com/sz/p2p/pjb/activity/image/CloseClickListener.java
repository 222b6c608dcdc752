/*
 * Click handler that closes the apply screen by finishing the activity, with no confirmation or
 * state reset.
 */
package com.sz.p2p.pjb.activity.image;

import android.view.View;

class CloseClickListener implements View.OnClickListener {


    final LbbApplyForActivity activity;

    CloseClickListener(LbbApplyForActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
