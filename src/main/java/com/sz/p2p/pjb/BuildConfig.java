package com.sz.p2p.pjb;

/**
 * 构建常量。
 */
public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.sz.p2p.pjb";
    /** 构建类型。 */
    public static final String BUILD_TYPE = "release";
    public static final String CHANNEL = "安智";
    public static final int VERSION_CODE = 42;
    public static final String VERSION_NAME = "";
    public static final boolean IS_TEST = false;
}
