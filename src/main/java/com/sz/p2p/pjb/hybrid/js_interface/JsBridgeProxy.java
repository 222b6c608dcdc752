package com.sz.p2p.pjb.hybrid.js_interface;

import android.annotation.TargetApi;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.sz.p2p.pjb.base.BaseActivity;

/** 
 * 4.2版本以上需要添加 
 */
@TargetApi(17)
public class JsBridgeProxy extends AbstractJsBridgeProxy {

    public JsBridgeProxy(BaseActivity activity, WebView webView) {
        super(activity, webView);
    }
    
    /**
     * 跳转到native页面(js端调用)
     * 
     * @param pageCode
     *            native页面标签
     * @param parameter
     *            传递的参数
     */
    @Override
    @JavascriptInterface
    public void directPage(final String pageCode, final String parameter) {
        super.directPage(pageCode, parameter);
    }

    /**
     * 弹出toast(js端调用)
     * 
     * @param message
     *            toast内容
     */
    @Override
    @JavascriptInterface
    public void jsToast(String message) {
        super.jsToast(message);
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
    @Override
    @JavascriptInterface
    public void ajaxPostRequest(String url, String data, final String successMethod, final String errorMethod, final String type) {
        super.ajaxPostRequest(url, data, successMethod, errorMethod, type);
    }

    @Override
    @JavascriptInterface
    public String getUserAccessToken() {
        return super.getUserAccessToken();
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
    @Override
    @JavascriptInterface
    public void share(String imgPath, String linkUrl, String title, String description, String type) {
        super.share(imgPath, linkUrl, title, description, type);
    }

    /**
     * 跳转到首页
     * 
     * @param num_str
     *            tab索引
     */
    @Override
    @JavascriptInterface
    public void mainPage(String num_str) {
        super.mainPage(num_str);
    }
}
