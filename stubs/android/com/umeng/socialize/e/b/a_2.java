// Stand-in for the Umeng social share SDK's CircleShareContent (obfuscated to "e.b.a_2"), which no
// registry serves. A share service of the maker's: not rebuilt. WeChat Moments content.
package com.umeng.socialize.e.b;

import com.umeng.socialize.media.BaseShareContent;

public class a_2 extends BaseShareContent {
}
