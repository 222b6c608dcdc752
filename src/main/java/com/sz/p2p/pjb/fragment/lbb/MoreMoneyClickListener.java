/*
 * Opens the investment screen from the "make more money" view and finishes the current activity.
 * It acts only when the fragment's activityRef is set.
 */
package com.sz.p2p.pjb.fragment.lbb;

import android.app.Activity;
import android.view.View;

import com.sz.p2p.pjb.activity.image.LbbGetInvestsAvtivity;

class MoreMoneyClickListener implements View.OnClickListener{
    final LbbFragment fragment;
    MoreMoneyClickListener(LbbFragment fragment){
        this.fragment=fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.activityRef != null) {
            Activity activity = fragment.activityRef.get();
            LbbGetInvestsAvtivity.launch(activity);
            activity.finish();
        }
    }
}
