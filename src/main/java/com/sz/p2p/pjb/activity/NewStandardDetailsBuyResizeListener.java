package com.sz.p2p.pjb.activity;

import android.os.Message;

import com.sz.p2p.pjb.custom.ResizeLayout;

/**
 * Translates layout resizes into scroll messages: arg1 is 2 when the height shrank (keyboard
 * shown), else 1.
 */
class NewStandardDetailsBuyResizeListener implements ResizeLayout.ResizeListener {
    final NewStandardDetailsBuyActivity activity;

    NewStandardDetailsBuyResizeListener(NewStandardDetailsBuyActivity activity){
        this.activity=activity;
    }

    @Override
    public void onResize(int x, int y, int oldx, int oldy) {
        Message msg = new Message();
        msg.what = 1;
        msg.arg1 = y < oldy ? 2 : 1;
        activity.scrollHandler.sendMessage(msg);
    }
}
