/*
 * Callbacks that WheelView fires when a drag starts, and when a drag or a tap selection finishes.
 */
package com.sz.p2p.pjb.custom.wheel;

/**
 * 滚轮滚动开始、结束的监听
 */
public interface OnWheelScrollListener {
    void onScrollStarted(WheelView wheel);

    void onScrollFinished(WheelView wheel);
}
