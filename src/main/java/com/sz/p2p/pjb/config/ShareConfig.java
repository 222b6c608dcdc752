package com.sz.p2p.pjb.config;

/**
 * Descriptor of the Umeng share service (UMServiceFactory.getUMSocialService), under both names
 * the callers use.
 */
public class ShareConfig {

    public static String config = "com.umeng.share";

    public static String shareKey = config;
}
