// Stand-in for the Umeng social share SDK's WeiXinShareContent (obfuscated to "e.b.c_2"), which no
// registry serves. A share service of the maker's: not rebuilt. WeChat chat content.
package com.umeng.socialize.e.b;

import com.umeng.socialize.media.BaseShareContent;

public class c_2 extends BaseShareContent {
}
