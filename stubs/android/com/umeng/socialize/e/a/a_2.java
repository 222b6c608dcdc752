// Stand-in for the Umeng social share SDK's UMWXHandler (obfuscated to "e.a.a_2"), which no registry
// serves. A share service of the maker's: not rebuilt. There is no WeChat client to hand posts to,
// so the app id, secret and target are not kept.
package com.umeng.socialize.e.a;

import android.content.Context;

public class a_2 {

    public a_2(Context context, String appId, String appSecret) {
    }

    /** Whether this handler posts to Moments instead of a chat. */
    public void d(boolean toCircle) {
    }

    /** Adds the handler to the share SDK: nothing to add it to here. */
    public void i() {
    }
}
