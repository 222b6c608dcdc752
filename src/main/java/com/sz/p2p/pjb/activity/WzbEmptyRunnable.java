/*
 * A Runnable tied to the buy screen whose run body is empty, so posting it does nothing.
 */
package com.sz.p2p.pjb.activity;

class WzbEmptyRunnable implements Runnable {
    final WzbBuyActivity activity;

    WzbEmptyRunnable(WzbBuyActivity buyActivity) {
        this.activity = buyActivity;
    }

    @Override
    public void run() {
    }
}
