/*
 * Submit button handler that starts the photo upload and apply sequence by calling uploadPhotos on
 * the activity.
 */
package com.sz.p2p.pjb.activity.image;

import android.view.View;

class SubmitClickListener implements View.OnClickListener {

    final LbbApplyForActivity activity;

    SubmitClickListener(LbbApplyForActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onClick(View v) {
        activity.uploadPhotos();
    }
}
