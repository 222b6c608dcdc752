package com.sz.p2p.pjb.net;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.sz.p2p.pjb.hybrid.constants.HybridConstants;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Route table of the pages a web page may open (js directPage): page code to Activity, filled by
 * NativePageLoader from assets/native_page_router.json. {@link #setPageCode} opens the Activity of
 * a code; the parameter set before it goes along as extras (a JSON object: one extra per key) and,
 * for a web page shown in HybridActivity, as the query of {@link #getLoadUrl()}:
 * HybridConstants.BASE_URL + code + ".html".
 */
public class AppConfig {

    private static final String TAG = "AppConfig";
    private static final AppConfig INSTANCE = new AppConfig();

    private final Map<String, Class> routes = new HashMap<String, Class>();
    private Context context;
    private String parameter;
    private String loadUrl;

    private AppConfig() {
    }

    public static AppConfig getInstance() {
        return INSTANCE;
    }

    /** Starts a fresh table; the routes are registered again after it. */
    public synchronized void init(Context context) {
        this.context = context.getApplicationContext();
        routes.clear();
    }

    public synchronized void registerRoute(String pageCode, Class activityClass) {
        routes.put(pageCode, activityClass);
    }

    public synchronized int getRouteCount() {
        return routes.size();
    }

    /** The parameter for the next page opened; used once. */
    public synchronized void setParameter(String parameter) {
        this.parameter = parameter;
    }

    /** Opens the page registered for the code; an unknown code opens nothing. */
    public void setPageCode(String pageCode) {
        Class target;
        String param;
        synchronized (this) {
            target = routes.get(pageCode);
            param = parameter;
            parameter = null;
        }
        if (target == null || context == null) {
            Log.w(TAG, "no page for code " + pageCode);
            return;
        }
        Intent intent = new Intent(context, target);
        // Started from the application context, not from an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri.Builder url = Uri.parse(HybridConstants.BASE_URL + pageCode + ".html").buildUpon();
        if (param != null && param.length() > 0) {
            try {
                JSONObject values = new JSONObject(param);
                Iterator<String> keys = values.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    Object value = values.get(key);
                    if (value instanceof Integer) {
                        intent.putExtra(key, (Integer) value);
                    } else if (value instanceof Long) {
                        intent.putExtra(key, (Long) value);
                    } else if (value instanceof Double) {
                        intent.putExtra(key, (Double) value);
                    } else if (value instanceof Boolean) {
                        intent.putExtra(key, (Boolean) value);
                    } else {
                        intent.putExtra(key, String.valueOf(value));
                    }
                    url.appendQueryParameter(key, String.valueOf(value));
                }
            } catch (Exception e) {
                // Not a JSON object: handed on whole.
                intent.putExtra("parameter", param);
                url.appendQueryParameter("parameter", param);
            }
        }
        synchronized (this) {
            loadUrl = url.build().toString();
        }
        context.startActivity(intent);
    }

    /** Address of the web page last opened through {@link #setPageCode}. */
    public synchronized String getLoadUrl() {
        return loadUrl;
    }
}
