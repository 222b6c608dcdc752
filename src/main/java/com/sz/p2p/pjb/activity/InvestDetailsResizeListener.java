/*
 * Turns layout size changes into a message for the activity's handler. what is always 1. arg1 is 2
 * when the new y is smaller than the old y, and 1 otherwise, including when y is unchanged.
 */
package com.sz.p2p.pjb.activity;

import android.os.Message;

import com.sz.p2p.pjb.custom.ResizeLayout;

class InvestDetailsResizeListener implements ResizeLayout.ResizeListener {
    final PpbInvestDetailsBuyActivity activity;

    InvestDetailsResizeListener(PpbInvestDetailsBuyActivity activity){
        this.activity=activity;
    }

    @Override
    public void onResize(int x, int y, int oldx, int oldy) {
        int state = 1;
        if (y < oldy) {
            state = 2;
        }
        Message msg = new Message();
        msg.what = 1;
        msg.arg1 = state;
        activity.handler.sendMessage(msg);
    }
}
