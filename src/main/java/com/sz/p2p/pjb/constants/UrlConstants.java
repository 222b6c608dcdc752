package com.sz.p2p.pjb.constants;

import com.sz.p2p.pjb.config.ApiConfig;

public class UrlConstants {

    /** The page MainActivity shows on REQUEST_WEB. */
    public static String webUrl = ApiConfig.SERVER_URL + "mobile/web.html";
}
