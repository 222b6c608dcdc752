package com.sz.p2p.pjb.config;

/**
 * Server addresses. The root is the system property "pjb.server" (default http://127.0.0.1:8686/,
 * where the backend replacement in stubs/server listens); every API root name the code uses is
 * that root, and the web pages live under its "mobile/".
 */
public class ApiConfig {

    /** Server root, ending with "/". */
    public static String SERVER_URL = root();

    /* --- REST API root, under the names the callers use --- */
    public static String BASE_URL = SERVER_URL;
    public static String baseUrl = SERVER_URL;
    public static String apiBaseUrl = SERVER_URL;
    public static String URL = SERVER_URL;
    public static String API_URL = SERVER_URL;
    public static String api_root_url = SERVER_URL;
    /** OAuth root (oauth/token). */
    public static String authBaseUrl = SERVER_URL;
    /** Site root; pages are under "mobile/". */
    public static String WEB_URL = SERVER_URL;

    /* --- Web pages --- */
    /** 票据宝服务协议 */
    public static String PROTOCOL_URL = SERVER_URL + "mobile/protocol.html";
    /** 新闻 */
    public static String NEWS_URL = SERVER_URL + "mobile/news.html";
    /** lbb 产品介绍 */
    public static String LBB_PRODUCT_INTRO_URL = SERVER_URL + "mobile/lbbIntro.html";
    /** 提现说明 */
    public static String EXPLAIN_URL = SERVER_URL + "mobile/explain.html";

    private static String root() {
        String root = System.getProperty("pjb.server", "http://127.0.0.1:8686/");
        return root.endsWith("/") ? root : root + "/";
    }
}
