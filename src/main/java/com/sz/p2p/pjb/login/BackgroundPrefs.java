/*
 * Keeps two values in the private "BackgroundInfo" preferences: whether the app has entered the
 * background, and when, as a long. Each call looks the file up again through the application
 * context, so instances carry no state and any instance sees the same values.
 */
package com.sz.p2p.pjb.login;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 记录应用是否进入后台及进入的时间，回到前台时据此判断是否超时退出登录。
 */
public class BackgroundPrefs {

    private static final String PREFS_NAME = "BackgroundInfo";
    private static final String KEY_ENTER_BACKGROUND = "enter_background";
    private static final String KEY_ENTER_BACKGROUND_TIME = "enter_background_time";

    public BackgroundPrefs() {
    }

    private SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public boolean isEnterBackground(Context context) {
        return prefs(context).getBoolean(KEY_ENTER_BACKGROUND, false);
    }

    public void setEnterBackground(Context context, boolean enterBackground) {
        // The flag and the time are written by separate calls, so one can be set without the
        // other.
        prefs(context).edit().putBoolean(KEY_ENTER_BACKGROUND, enterBackground).apply();
    }

    public long getEnterBackgroundTime(Context context) {
        return prefs(context).getLong(KEY_ENTER_BACKGROUND_TIME, 0L);
    }

    public void setEnterBackgroundTime(Context context, long time) {
        prefs(context).edit().putLong(KEY_ENTER_BACKGROUND_TIME, time).apply();
    }
}
