/*
 * Decides how each navigation is handled and reports the loaded page's title. URLs containing
 * "app/redirect" go to DeepLinkRouter instead of loading. Other URLs load in the same WebView,
 * with a cache mode chosen from the current connectivity.
 */
package com.sz.p2p.pjb.hybrid.client;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.sz.p2p.pjb.account.DeepLinkRouter;
import com.sz.p2p.pjb.event.TitleEvent;

import java.io.File;
import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;

public class HybridWebViewClient extends WebViewClient {
    
    private WeakReference<Context> contextRef = null;
    private File cacheDir = null;

    public HybridWebViewClient(Context context) {
        contextRef = new WeakReference<Context>(context);
    }
    
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // This is a substring match, so the marker anywhere in the URL, a query string included,
        // triggers routing.
        if (!TextUtils.isEmpty(url) && url.contains("app/redirect")) {
            if (contextRef != null) {
                new DeepLinkRouter().route(contextRef.get(), url, "", 1, 0);
            }
        } else {
            ConnectivityManager mgr = (ConnectivityManager) contextRef.get().getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo netInfo = mgr.getActiveNetworkInfo();
            // With a connected network the normal cache policy applies. With no network, pages
            // come only from the cache, so uncached pages cannot load offline.
            if (netInfo != null && netInfo.isConnected()) {
                view.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
            } else {
                view.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ONLY);
            }
            view.loadUrl(url);
        }
        // Returning true tells the WebView the app has handled the URL, which is why the
        // non-redirect branch calls loadUrl itself.
        return true;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        TitleEvent event=new TitleEvent();
        String title=view.getTitle();
        if(!TextUtils.isEmpty(title)){
            // When the title has underscores, the second-to-last segment is kept:
            // "Detail_Loans_Site" becomes "Loans". "a_" splits to ["a"] because trailing empty
            // strings are dropped, so the full title is kept.
            if(title.contains("_")){
                String[] ts=title.split("_");
                if(ts.length>=2){
                    title=ts[ts.length-2];
                    event.setTitle(title);
                }else{
                    event.setTitle(title);
                }
            }else{
                event.setTitle(title);
            }
            
        }
        // The event is posted even for an empty title, in which case its title stays null.
        EventBus.getDefault().post(event);
    }
    
    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        return null;
    } 

}
