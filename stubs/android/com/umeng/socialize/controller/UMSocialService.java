// Stand-in for the Umeng social share SDK's UMSocialService, which no registry serves.
// A share service of the maker's: not rebuilt. No platform is reached: a post is recorded in
// lastShare and reported to the listener as sent (start, then 200) on the main looper.
package com.umeng.socialize.controller;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.az;
import com.umeng.socialize.bean.q;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.BaseShareContent;

public class UMSocialService {

    /** The last post made through any service, for tests to read. */
    public static volatile az lastShare;

    private final String descriptor;
    private String shareContent;
    private BaseShareContent shareMedia;

    UMSocialService(String descriptor) {
        this.descriptor = descriptor;
    }

    /** Sets the text to share. */
    public void a(String content) {
        this.shareContent = content;
    }

    /** Sets the content (title, text, link, image) to share. */
    public void a(BaseShareContent media) {
        this.shareMedia = media;
    }

    /** Posts the share to the platform and tells the listener the outcome. */
    public void a(Context context, final q platform, final SocializeListeners.SnsPostListener listener) {
        final az entity = new az(descriptor, shareContent, shareMedia, platform);
        lastShare = entity;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.a();
                    listener.a(platform, 200, entity);
                }
            }
        });
    }
}
