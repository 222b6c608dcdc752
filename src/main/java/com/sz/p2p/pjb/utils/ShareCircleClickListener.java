/*
 * Click handler for the shareWxCircleRl row of the share dialog. It asks the owning ShareHelper to
 * share to the Weixin circle with the stored context, then dismisses the dialog.
 */
package com.sz.p2p.pjb.utils;

import android.content.Context;
import android.view.View;

import com.sz.p2p.pjb.custom.ContentDialog;

class ShareCircleClickListener implements View.OnClickListener {

    final ShareHelper owner;

    final Context context;

    final ContentDialog dialog;

    ShareCircleClickListener(final ShareHelper ref, final Context context, final ContentDialog dialog) {
        this.owner = ref;
        this.context = context;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        owner.shareToWeixinCircle(context);
        dialog.dismiss();
    }
}
