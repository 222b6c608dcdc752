/*
 * Click listener for the uninstall dialog's ignore button; it ends the process with
 * System.exit(0).
 */
package com.sz.p2p.pjb.account;

import android.view.View;

class ExitAppClick implements View.OnClickListener {
    final UpdateChecker owner;

    ExitAppClick(UpdateChecker owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        System.exit(0);
    }
}
