/*
 * Holds fixed strings for the hybrid layer: the client name that HybridWebSetup uses as the
 * WebView user agent, a router config file name, relative H5 content directories, and a base URL
 * made of ApiConfig.SERVER_URL plus "mobile/".
 */
package com.sz.p2p.pjb.hybrid.constants;

import com.sz.p2p.pjb.config.ApiConfig;

public class HybridConstants {

    /** userAgent */
    public static final String CLIENT_NAME = "pj_android";
    /** 路由配置文件 */
    public static final String ROUTER_CONFIG_FILE = "url-router.json";
    /** 当前使用的H5存放目录 */
    public static final String NOW_USING_DIR = "pjb_h5/now_using/";
    /** 下载的 H5 存放 目录 */
    public static final String NEW_DOWNLOAD_DIR = "pjb_h5/new_download/";
    /** h5 zip文件目录 */
    public static final String ZIP_DIR = "pjb_h5/zip/";
    /** 根url */
    public static final String BASE_URL = ApiConfig.SERVER_URL + "mobile/";
}
