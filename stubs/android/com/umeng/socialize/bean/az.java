// Stand-in for the Umeng social share SDK's SocializeEntity (obfuscated to "az"), which no registry serves.
// A share service of the maker's: not rebuilt. Here it records one post: the service it went through,
// the text and the media that were set, and the platform it went to.
package com.umeng.socialize.bean;

import com.umeng.socialize.media.BaseShareContent;

public class az {

    public final String descriptor;
    public final String content;
    public final BaseShareContent media;
    public final q platform;

    public az(String descriptor, String content, BaseShareContent media, q platform) {
        this.descriptor = descriptor;
        this.content = content;
        this.media = media;
        this.platform = platform;
    }
}
