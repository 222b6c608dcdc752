package com.sz.p2p.pjb.activity;

/**
 * When the first animation ends, starts the opening animation on the red packet view.
 */
class WzbOpenRedPacketAnimator extends com.b.a.c_2 {
    final WzbOpenRedPacketActivity activity;

    WzbOpenRedPacketAnimator(WzbOpenRedPacketActivity redPacketActivity) {
        this.activity = redPacketActivity;
    }

    @Override
    public void b(com.b.a.a_2 animator) {
        this.activity.createOpenAnimator(this.activity.redPacketView).a();
    }
}
