/*
 * Implements the native calls that page JavaScript reaches through the bridge object registered as
 * "js": toasts, authenticated POST requests, reading the access token, switching to a native page,
 * and returning to the main screen. The two subclasses only re-declare these methods and delegate
 * here; the newer one adds the JavascriptInterface annotation. Each proxy keeps the activity and
 * WebView it was built with, and POST results return to the page through JsHttpRequest.
 */
package com.sz.p2p.pjb.hybrid.js_interface;

import android.content.Intent;
import android.text.TextUtils;
import android.webkit.WebView;
import android.widget.Toast;

import com.sz.p2p.pjb.net.AppConfig;
import com.sz.p2p.pjb.base.BaseActivity;
import com.sz.p2p.pjb.router.NativePageLoader;
import com.sz.p2p.pjb.config.ApiConfig;
import com.sz.p2p.pjb.login.UserInfoPrefs;

public abstract class AbstractJsBridgeProxy {

    WebView webView;
    BaseActivity baseActivity;
    public AbstractJsBridgeProxy(BaseActivity activity, WebView webView) {
        this.baseActivity = activity;
        this.webView = webView;
    }
    
    /**
     * One JsHttpRequest per proxy, reused by every ajaxPostRequest call.
     */
    private JsHttpRequest jsHttpRequest = new JsHttpRequest();
    
    /**
     * 弹出toast(js端调用)
     * 
     * @param message
     *            toast内容
     */
    public void jsToast(String message) {
        Toast.makeText(baseActivity, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Ajax POST (js端调用)
     * 
     * @param url
     *            请求路径(例: "xxx/xxx/xxx")
     * @param data
     *            json格式字符串(例:{"key":"value","key2":"value2"})
     * @param successMethod
     *            成功回调的js方法名
     * @param errorMethod
     *            失败回调的js方法名
     * @param type
     *          dialog标记
     */
    public void ajaxPostRequest(String url, String data, String successMethod, String errorMethod, String type) {
        // 拼出请求地址
        String temp = ApiConfig.SERVER_URL + url;
        // The path is appended to ApiConfig.SERVER_URL with no separator, so "user/info" becomes
        // SERVER_URL + "user/info". Results come back by calling the named JavaScript functions.
        jsHttpRequest.jsPost(temp, data, webView, successMethod, errorMethod, baseActivity,type);
    }

    /**
     * 获取用户标识(JS端调用)
     * 
     * @return 用户标识
     */
    public String getUserAccessToken() {
        String accessToken = UserInfoPrefs.getInstance().getAccessToken(baseActivity);
        // A null or empty token becomes "", so the page always receives a non-null string.
        if (TextUtils.isEmpty(accessToken)) {
            return "";
        }
        return accessToken;
    }

    /**
     * 跳转到native页面(js端调用)
     * 
     * @param pageCode
     *            native页面标签
     * @param parameter
     *            传递的参数
     */
    public void directPage(String pageCode, String parameter) {
        // An empty parameter leaves the previously stored AppConfig parameter unchanged. The page
        // code is stored last, after NativePageLoader.reloadIfChanged() runs.
        if(!TextUtils.isEmpty(parameter)){
            AppConfig.getInstance().setParameter(parameter);
        }
        NativePageLoader.reloadIfChanged();
        AppConfig.getInstance().setPageCode(pageCode);
    }

    /**
     * 分享
     * 
     * @param imgPath
     *            图片的url
     * @param linkUrl
     *            邀请链接
     * @param title
     *            标题
     * @param description
     *            分享描述
     * @param type
     *            分享类型
     */
    public void share(String imgPath, String linkUrl, String title, String description, String type) {

    }

    /**
     * 跳转到首页(JS端调用)
     * 
     * @param num_str
     *            tab索引
     */
    public void mainPage(String num_str) {
        if (baseActivity == null) {
            return;
        }
        if (!TextUtils.isEmpty(num_str)) {
            // An empty or non-numeric num_str does nothing: parse failures are caught, nothing is
            // broadcast, and the activity stays open. A valid index is broadcast with command type
            // 2, and then the activity finishes.
            try {
                int num = Integer.parseInt(num_str);
                Intent intent = new Intent("com.sp2p.invest.MainActivity");
                intent.putExtra("CMD_TYPE", 2);
                intent.putExtra("TabIndex", num);
                baseActivity.sendBroadcast(intent);
                baseActivity.finish();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
