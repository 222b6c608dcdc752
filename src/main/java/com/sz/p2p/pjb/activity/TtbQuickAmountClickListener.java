/*
 * Applies a preset amount chosen in the quick-amount dialog: the dialog closes and the amount is
 * written into the purchase field.
 */
package com.sz.p2p.pjb.activity;

import android.view.View;

import com.sz.p2p.pjb.custom.ContentDialog;

class TtbQuickAmountClickListener implements View.OnClickListener {
        final TtbDetailBuyActivity activity;
        final ContentDialog dialog;
        final int amount;

        TtbQuickAmountClickListener(TtbDetailBuyActivity a, ContentDialog d, int amount) {
            this.activity = a; this.dialog = d; this.amount = amount;
        }

        @Override
        public void onClick(View v) {
            dialog.dismiss();
            activity.buyAmountEdit.setText(String.valueOf(amount));
            // Puts the cursor after the last digit; for example, 5000 has length 4, so the cursor
            // goes to index 4.
            activity.buyAmountEdit.setSelection(activity.buyAmountEdit.getText().toString().length());
        }
    }
