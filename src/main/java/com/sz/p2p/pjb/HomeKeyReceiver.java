/*
 * Receives the broadcast sent when system dialogs close. When its reason extra names the home key
 * and this app's activity is on top, it stores a background flag and the current time in
 * milliseconds through BackgroundPrefs. MainActivity creates it with itself, registers it for that
 * action in onCreate and unregisters it in onDestroy.
 */
package com.sz.p2p.pjb;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.sz.p2p.pjb.login.BackgroundPrefs;

/**
 * 监听 HOME 键的接收器：当用户按下 HOME 键且应用位于前台时，
 * 通过 {@link BackgroundPrefs} 记录进入后台的标志和时间戳。
 */
class HomeKeyReceiver extends BroadcastReceiver {

    final MainActivity activity;
    String REASON_RECENT_APPS = "recentapps";
    String REASON_HOME_KEY = "homekey";
    String EXTRA_REASON = "reason";

    HomeKeyReceiver(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();

        if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {

            String reason = intent.getStringExtra(EXTRA_REASON);
            // TextUtils.equals accepts a null reason, which simply matches neither key.
            if (TextUtils.equals(reason, REASON_HOME_KEY)) {

                // HOME 键被按下
                if (activity.isAppInForeground()) {
                    BackgroundPrefs bp = new BackgroundPrefs();
                    bp.setEnterBackground(activity, true);
                    bp.setEnterBackgroundTime(activity, System.currentTimeMillis());
                }

            } else if (TextUtils.equals(reason, REASON_RECENT_APPS)) {
                // 最近任务被点开
            }
        }
    }
}
