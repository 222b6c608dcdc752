/*
 * Click listener for the update dialog's ignore button: for a forced update it finishes the
 * activity and ends the process, otherwise it only dismisses the dialog.
 */
package com.sz.p2p.pjb.account;

import android.view.View;

import com.sz.p2p.pjb.custom.ContentDialog;

class ForceUpdateClick implements View.OnClickListener {
    final UpdateResponseListener owner;
    final boolean forceUpdate;
    final ContentDialog dialog;

    ForceUpdateClick(UpdateResponseListener owner, boolean forceUpdate, ContentDialog dialog) {
        this.owner = owner;
        this.forceUpdate = forceUpdate;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        if (forceUpdate) {
            // A forced update cannot be skipped, so ignoring it quits the app.
            owner.activity.finish();
            System.exit(0);
        } else {
            // Optional update: the user stays in the app.
            dialog.dismiss();
        }
    }
}
