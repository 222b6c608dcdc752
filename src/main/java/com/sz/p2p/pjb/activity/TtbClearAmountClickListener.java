/*
 * Closes the quick-amount dialog and empties TtbDetailBuyActivity's purchase amount field.
 */
package com.sz.p2p.pjb.activity;

import android.view.View;

import com.sz.p2p.pjb.custom.ContentDialog;

class TtbClearAmountClickListener implements View.OnClickListener {
        final TtbDetailBuyActivity activity;
        final ContentDialog dialog;

        TtbClearAmountClickListener(TtbDetailBuyActivity a, ContentDialog d) {
            this.activity = a; this.dialog = d;
        }

        @Override
        public void onClick(View v) {
            dialog.dismiss();
            activity.buyAmountEdit.setText("");
        }
    }
