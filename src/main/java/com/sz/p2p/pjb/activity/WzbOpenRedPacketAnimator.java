/*
 * Chains the red packet animations: when the animation it listens to ends, it builds the open
 * animator for redPacketView and starts it.
 */
package com.sz.p2p.pjb.activity;

class WzbOpenRedPacketAnimator extends com.nineoldandroids.animation.AnimatorListenerAdapter {
    final WzbOpenRedPacketActivity activity;

    WzbOpenRedPacketAnimator(WzbOpenRedPacketActivity redPacketActivity) {
        this.activity = redPacketActivity;
    }

    @Override
    public void onAnimationEnd(com.nineoldandroids.animation.Animator animator) {
        this.activity.createOpenAnimator(this.activity.redPacketView).start();
    }
}
