/*
 * When the buy amount field gains focus, marks the purchase layout selected and clears the hint;
 * losing focus changes nothing.
 */
package com.sz.p2p.pjb.activity;

import android.view.View;

class WzbAmountFocusListener implements View.OnFocusChangeListener {
    final WzbBuyActivity activity;

    WzbAmountFocusListener(WzbBuyActivity buyActivity) {
        this.activity = buyActivity;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            this.activity.rengouLayout.setSelected(true);
            this.activity.amountInput.setHint("");
        }
    }
}
