/*
 * Posts each page title that the WebView reports to EventBus subscribers as a TitleEvent, and
 * answers every JavaScript prompt with an empty string. Progress updates go straight to the
 * default handling.
 */
package com.sz.p2p.pjb.hybrid.client;

import android.webkit.JsPromptResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.sz.p2p.pjb.event.TitleEvent;

import org.greenrobot.eventbus.EventBus;

public class HybridChromeClient extends WebChromeClient{

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
    }
    
    @Override
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
        // 以空字符串确认prompt
        result.confirm("");
        return super.onJsPrompt(view, url, message, defaultValue, result);
    }
    
    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        // A fresh event is posted for each title report, so subscribers can see the same page's
        // title twice: once here and once from HybridWebViewClient.onPageFinished.
        TitleEvent event=new TitleEvent();
        event.setTitle(title);
        EventBus.getDefault().post(event);
    }
}
