/*
 * Click listener for the uninstall dialog's action button; it asks the owning UpdateChecker to
 * open the system uninstall screen for the stored package name.
 */
package com.sz.p2p.pjb.account;

import android.content.Context;
import android.view.View;

class UninstallClick implements View.OnClickListener {
    final UpdateChecker owner;
    final Context context;
    final String packageName;

    UninstallClick(UpdateChecker owner, Context context, String packageName) {
        this.owner = owner;
        this.context = context;
        this.packageName = packageName;
    }

    @Override
    public void onClick(View view) {
        owner.uninstallApp(context, packageName);
    }
}
