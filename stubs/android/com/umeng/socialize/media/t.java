// Stand-in for the Umeng social share SDK's UMImage (obfuscated to "t"), which no registry serves.
// A share service of the maker's: not rebuilt. Holds the image address; nothing is downloaded.
package com.umeng.socialize.media;

import android.content.Context;

public class t {

    private final String url;

    public t(Context context, String url) {
        this.url = url;
    }

    public String toUrl() {
        return url;
    }
}
