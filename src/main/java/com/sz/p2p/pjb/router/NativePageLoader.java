/*
 * Registers page routes with AppConfig from the bundled asset native_page_router.json, a JSON
 * object that maps keys to fully qualified class names. routeCount keeps the number of entries
 * loaded last time. reloadIfChanged reloads only when that count differs from AppConfig's
 * getRouteCount; the starting value -1 differs from any non-negative count.
 */
package com.sz.p2p.pjb.router;

import com.sz.p2p.pjb.PjbApplication;
import com.sz.p2p.pjb.net.AppConfig;
import com.sz.p2p.pjb.utils.CommonUtils;

import java.util.Iterator;

import org.json.JSONObject;

public class NativePageLoader {
    private static int routeCount = -1;

    public static void reloadIfChanged() {
        if (routeCount != AppConfig.getInstance().getRouteCount()) {
            loadRoutes();
        }
    }

    public static void loadRoutes() {
        JSONObject jsJOB = null;
        try {
            // If the asset cannot be opened or parsed, jsJOB stays null, nothing is registered and
            // routeCount keeps its old value.
            jsJOB = CommonUtils.readJsonStream(PjbApplication.instance.getAssets().open("native_page_router.json"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (jsJOB != null) {
            AppConfig.getInstance().init(PjbApplication.instance);
            routeCount = jsJOB.length();
            Iterator it = jsJOB.keys();
            while (it.hasNext()) {
                String key = (String) it.next();
                String value = jsJOB.optString(key);
                try {
                    // A value that names no loadable class is logged and skipped; the other
                    // entries are still registered.
                    AppConfig.getInstance().registerRoute(key, (Class) Class.forName(value));
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
