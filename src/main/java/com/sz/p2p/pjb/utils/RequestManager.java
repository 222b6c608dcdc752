/*
 * Holds one request queue for the whole process, plus one ImageLoader built on that queue with an
 * ImageCache. getInstance creates the object once from the application context. addToRequestQueue
 * optionally tags a request before queuing it, and cancelAll cancels queued requests whose tag
 * matches through RequestTagFilter.
 */
package com.sz.p2p.pjb.utils;

import android.content.Context;

import com.sz.p2p.pjb.net.ImageCache;
import com.sz.p2p.pjb.network.Request;
import com.sz.p2p.pjb.network.RequestQueue;
import com.sz.p2p.pjb.network.toolbox.HttpStack;
import com.sz.p2p.pjb.network.toolbox.ImageLoader;
import com.sz.p2p.pjb.network.toolbox.Volley;

public class RequestManager {
    private static final String VOLLEY_TAG = "volley";
    private static RequestManager instance = null;
    /**
     * Static, and set from the application context that getInstance passes in, so the singleton
     * does not hold an Activity.
     */
    private static Context appContext;
    private RequestQueue requestQueue; //由Volley.newRequestQueue创建，并传给ImageLoader
    private ImageLoader network;
    private ImageCache cache;

    private RequestManager(Context context) {
        appContext = context;
        this.cache = new ImageCache();
        // The queue must exist before the ImageLoader below is constructed with it.
        this.getRequestQueue((HttpStack) null);
        this.network = new ImageLoader(this.requestQueue, this.cache);
    }

    /**
     * synchronized, so concurrent first calls create only one instance; later calls ignore their
     * context argument.
     */
    public static synchronized RequestManager getInstance(Context context) {
        if (instance == null) {
            instance = new RequestManager(context.getApplicationContext());
        }
        return instance;
    }

    private RequestQueue getRequestQueue(HttpStack requestManager) {
        if (this.requestQueue == null) {
            this.requestQueue = Volley.newRequestQueue(appContext.getApplicationContext());
        }
        return this.requestQueue;
    }

    public <T> void addToRequestQueue(Request<T> req, Object tag) {
        if (tag != null) {
            req.setTag(tag);
        }
        this.getRequestQueue((HttpStack) null).add(req);
    }

    public void cancelAll(Object tag) {
        if (tag == null) {
            // Without this check, a null tag would reach the filter's identity comparison and
            // match every untagged request.
            throw new RuntimeException("tag can\'t be null");
        }
        this.requestQueue.cancelAll(new RequestTagFilter(this, tag));
    }

    public ImageLoader getNetwork() {
        return this.network;
    }
}
