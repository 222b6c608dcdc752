/*
 * Watches the recharge WebView's title and load progress. The page title becomes the activity
 * title. When the page at the recharge return path is at least 25 percent loaded, a Umeng
 * "addMoney" event is recorded and the activity finishes with RESULT_OK.
 */
package com.sz.p2p.pjb.activity;

import android.app.Activity;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.sz.p2p.pjb.PjbApplication;
import com.sz.p2p.pjb.login.UserInfoPrefs;

import java.util.HashMap;

class RechargeWebChromeClient extends WebChromeClient {
    final RechargeWebViewActivity activity;

    RechargeWebChromeClient(RechargeWebViewActivity activity){
        this.activity=activity;
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        activity.setTitleFromName(title);
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        // view.getUrl is the WebView's current URL, checked against null before the substring
        // test.
        if (view.getUrl() != null && view.getUrl().contains("mobile/rechargeSyncBack.do")) {
            if (newProgress >= 25) {
                HashMap<String, String> hashMap = new HashMap<>();
                hashMap.put("channel_name", PjbApplication.channelName);
                hashMap.put("user_name", UserInfoPrefs.getInstance().getAccountName(activity));
                // The event value is RechargeActivity.rechargeAmount cast to int, so the fraction
                // is dropped: 99.9 is recorded as 99. The map adds the channel name and the
                // account name.
                com.umeng.analytics.MobclickAgent.onEventValue(activity, "addMoney", hashMap, (int) RechargeActivity.rechargeAmount);
                activity.setResult(Activity.RESULT_OK);
                activity.finish();
            }
        }
    }
}
