/*
 * Sends a JSON POST on behalf of the page and reports the outcome by running JavaScript in the
 * WebView. The body is parsed into a JSONObject and wrapped in an AuthJsonRequest with the user
 * fields from PjbApplication. The request is then queued either directly or through the activity's
 * loading dialog. On success, successMethod receives the response JSON. On an error that has a
 * network response, errorMethod receives the server body plus its HTTP status code. Both callbacks
 * then dismiss the loading dialog.
 */
package com.sz.p2p.pjb.hybrid.js_interface;

import android.text.TextUtils;
import android.webkit.WebView;

import com.sz.p2p.pjb.PjbApplication;
import com.sz.p2p.pjb.net.AuthJsonRequest;
import com.sz.p2p.pjb.base.BaseActivity;
import com.sz.p2p.pjb.network.ApiRequest;
import com.sz.p2p.pjb.network.RequestError;
import com.sz.p2p.pjb.utils.RequestManager;

import org.json.JSONObject;

public class JsHttpRequest {
    
    /**
     * js端调用http post 请求
     * 
     * @param url 地址
     * @param jsonData (格式 "{"key":"value","key2":"value2"}")
     * @param webView
     * @param successMethod 成功回调的js方法名
     * @param errorMethod 失败回调的js方法名
     * @param activity
     * @param type dialog标记
     */
    public void jsPost(String url, String jsonData, final WebView webView,final String successMethod,final String errorMethod,final BaseActivity activity,String type) {
        JSONObject jData = null;
        try {
            // Null or empty input becomes an empty object. If parsing throws, jData stays null and
            // the request is still built and sent.
            if (TextUtils.isEmpty(jsonData)) {
                jData = new JSONObject("{}");
            } else {
                jData = new JSONObject(jsonData);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        AuthJsonRequest jsonRequest = new AuthJsonRequest(url, jData, new ApiRequest.ResponseListener<JSONObject>() {

            @Override
            public void onResponse(JSONObject json) {
                try{
                    // The response is spliced into a javascript: URL; for example, successMethod
                    // "onOk" gives javascript:onOk({"code":0}).
                    webView.loadUrl("javascript:" + successMethod + "(" + json + ")");
                } catch (Exception e){
                    e.printStackTrace();
                } finally {
                    try{
                        activity.loadingDialog.dismissAllowingStateLoss();
                    } catch(Exception e){
                        e.printStackTrace();
                    }

                }
            }
        }, new ApiRequest.ErrorListener() {

            @Override
            public void onErrorResponse(RequestError error) {
                try {
                    // An error without a network response calls no JavaScript function. A body
                    // that is not JSON throws here and is swallowed the same way. In both cases
                    // only the dialog is dismissed.
                    if (error != null && error.networkResponse != null) {
                        int statusCode = error.networkResponse.statusCode;
                        String str = new String(error.networkResponse.data);
                        JSONObject json = new JSONObject(str);
                        json.put("httpStatusCode", statusCode);
                        webView.loadUrl("javascript:" + errorMethod + "(" + json + ")");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    try{
                        activity.loadingDialog.dismissAllowingStateLoss();
                    } catch(Exception e){
                        e.printStackTrace();
                    }
                }
            }
        },PjbApplication.userId, PjbApplication.userName, PjbApplication.userAvatarUrl, PjbApplication.deviceToken);
        
        // An empty type queues the request with no dialog. Otherwise the loading dialog is shown
        // and given the request, the activity's class name and the type.
        if (TextUtils.isEmpty(type)) {
            RequestManager.getInstance(PjbApplication.instance).addToRequestQueue(jsonRequest,activity);
        } else {
            activity.loadingDialog.showWithRequest(activity.getSupportFragmentManager(), jsonRequest, activity.getClass().getName(), type);
        }
    }

}
