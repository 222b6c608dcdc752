package com.sz.p2p.pjb.utils;

import android.util.Log;

import com.sz.p2p.pjb.BuildConfig;

/**
 * 调试日志，只在 DEBUG 构建中输出。
 */
public class AnalyticsUtils {

    public static void log(String tag, String msg) {
        if (BuildConfig.DEBUG) {
            Log.d(tag, msg);
        }
    }
}
