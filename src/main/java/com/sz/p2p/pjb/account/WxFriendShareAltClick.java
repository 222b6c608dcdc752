/*
 * Click listener that sends the captured title, text, target URL and image URL to the Umeng social
 * service for the WEIXIN platform and reports the outcome through ShareResultListener.
 */
package com.sz.p2p.pjb.account;

import android.content.Context;
import android.view.View;

import com.umeng.socialize.controller.UMSocialService;
import com.sz.p2p.pjb.config.ShareConfig;

class WxFriendShareAltClick implements View.OnClickListener {
    final ShareDialogHelper owner;
    final Context context;
    final String title;
    final String text;
    final String targetUrl;
    final String imageUrl;

    WxFriendShareAltClick(ShareDialogHelper owner, Context context, String title, String text, String targetUrl, String imageUrl) {
        this.owner = owner;
        this.context = context;
        this.title = title;
        this.text = text;
        this.targetUrl = targetUrl;
        this.imageUrl = imageUrl;
    }

    @Override
    public void onClick(View view) {
        // Builds a handler from the context and two credential strings, fills a content object
        // with title, text, target URL and an image built from imageUrl, sets it on the service
        // from ShareConfig.config, then calls the service with WEIXIN and a ShareResultListener,
        // which as an inner class must be created through owner.
        com.umeng.socialize.e.a.a_2 wxHandler = new com.umeng.socialize.e.a.a_2(this.context,
                "YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
        wxHandler.i();
        com.umeng.socialize.e.b.c_2 wechatCircleRef = new com.umeng.socialize.e.b.c_2();
        wechatCircleRef.d(title);
        wechatCircleRef.a(text);
        wechatCircleRef.b(targetUrl);
        com.umeng.socialize.media.t circleImg = new com.umeng.socialize.media.t(this.context, imageUrl);
        wechatCircleRef.a(circleImg);
        UMSocialService friendCircleService = com.umeng.socialize.controller.a_2.a(ShareConfig.config);
        friendCircleService.a(wechatCircleRef);
        friendCircleService.a(this.context, com.umeng.socialize.bean.q.WEIXIN,
                owner.new ShareResultListener(this.context));
    }
}
