// Stand-in for the Umeng social share SDK's SHARE_MEDIA (obfuscated to "q"), which no registry serves.
// A share service of the maker's: not rebuilt. Only the platforms the app shares to.
package com.umeng.socialize.bean;

public enum q {
    SMS,
    WEIXIN,
    WEIXIN_CIRCLE
}
