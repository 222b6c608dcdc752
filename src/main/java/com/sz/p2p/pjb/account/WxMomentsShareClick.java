/*
 * Click listener that sends the captured title, text, image URL and target URL to the Umeng social
 * service for the WEIXIN_CIRCLE platform and reports the outcome through ShareResultListener.
 */
package com.sz.p2p.pjb.account;

import android.content.Context;
import android.view.View;

import com.umeng.socialize.controller.UMSocialService;
import com.sz.p2p.pjb.config.ShareConfig;

class WxMomentsShareClick implements View.OnClickListener {
    final ShareDialogHelper owner;
    final Context context;
    final String title;
    final String text;
    final String imageUrl;
    final String targetUrl;

    WxMomentsShareClick(ShareDialogHelper owner, Context context, String title, String text, String imageUrl, String targetUrl) {
        this.owner = owner;
        this.context = context;
        this.title = title;
        this.text = text;
        this.imageUrl = imageUrl;
        this.targetUrl = targetUrl;
    }

    @Override
    public void onClick(View view) {
        // The handler gets d(true) before i(); the content object then takes title, text, an image
        // built from imageUrl and the target URL, and is set on the service from
        // ShareConfig.config before the call with WEIXIN_CIRCLE and an owner-bound
        // ShareResultListener.
        com.umeng.socialize.e.a.a_2 wxCircleHandler = new com.umeng.socialize.e.a.a_2(
                this.context, "YOUR_WEIXIN_APP_ID",
                "YOUR_WEIXIN_APP_SECRET");
        wxCircleHandler.d(true);
        wxCircleHandler.i();
        com.umeng.socialize.e.b.a_2 circleMedia = new com.umeng.socialize.e.b.a_2();
        circleMedia.d(title);
        circleMedia.a(text);
        com.umeng.socialize.media.t urlImage = new com.umeng.socialize.media.t(this.context, imageUrl);
        circleMedia.a(urlImage);
        circleMedia.b(targetUrl);
        UMSocialService mController = com.umeng.socialize.controller.a_2.a(ShareConfig.config);
        mController.a(circleMedia);
        mController.a(this.context, com.umeng.socialize.bean.q.WEIXIN_CIRCLE,
                owner.new ShareResultListener(this.context));
    }
}
