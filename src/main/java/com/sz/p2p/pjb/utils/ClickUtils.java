package com.sz.p2p.pjb.utils;

import android.os.SystemClock;

/**
 * 防止按钮被快速连续点击。
 */
public class ClickUtils {

    /** 两次点击的最小间隔（毫秒）。 */
    private static final long MIN_INTERVAL = 800;

    private static long lastClickTime = 0;

    /** 距上次调用不足 MIN_INTERVAL 毫秒时返回 true。 */
    public static synchronized boolean isFastDoubleClick() {
        long now = SystemClock.elapsedRealtime();
        boolean fast = lastClickTime != 0 && now - lastClickTime < MIN_INTERVAL;
        lastClickTime = now;
        return fast;
    }
}
