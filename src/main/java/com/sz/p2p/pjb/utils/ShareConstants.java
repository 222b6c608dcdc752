/*
 * Holds the Weixin app id and app secret as public string constants.
 */
package com.sz.p2p.pjb.utils;

// 微信常量
public class ShareConstants {
    public static final String WX_APP_ID = "YOUR_WX_APP_ID";
    public static final String WX_APP_SECRET = "YOUR_WX_APP_SECRET";
}
