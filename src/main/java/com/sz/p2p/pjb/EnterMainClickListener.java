/*
 * Click handler for the splash skip button: opens MainActivity, then finishes the StartActivity it
 * was given, so back does not return to the splash.
 */
package com.sz.p2p.pjb;

import android.content.Intent;
import android.view.View;

/**
 * 跳过引导，进入主界面。
 */
class EnterMainClickListener implements View.OnClickListener {

    final StartActivity activity;

    EnterMainClickListener(StartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        Intent i = new Intent(activity, MainActivity.class);
        activity.startActivity(i);
        activity.finish();
    }

}
