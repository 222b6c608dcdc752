/*
 * Holds one set of share texts and URLs, built through ShareBuilder. It shows a bottom dialog with
 * three rows whose click listeners call shareToWeixinCircle, shareToWeixin or shareBySms and then
 * dismiss the dialog. Each share method gets the service keyed by ShareConfig.shareKey, gives it
 * content made from the stored fields, and attaches a ShareListener that shows a toast with the
 * result. The Weixin paths use title, content, imageUrl and targetUrl; the SMS path uses only
 * summary and targetUrl.
 */
package com.sz.p2p.pjb.utils;

import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.sz.p2p.pjb.R;
import com.sz.p2p.pjb.config.ShareConfig;
import com.sz.p2p.pjb.custom.ContentDialog;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;

/**
 * 用于Umeng分享中各种情况下的分享处理
 */
public class ShareHelper {

    // 微信
    public static final String WX_APP_ID = "YOUR_WX_APP_ID";
    public static final String WX_APP_SECRET = "YOUR_WX_APP_SECRET";

    /**
     * These defaults are always replaced by the builder's values, which also start as "", so a
     * part is empty unless a setter supplied something else.
     */
    private String title = "";
    private String content = "";
    private String summary = "";
    private String targetUrl = "";
    private String imageUrl = "";

    /**
     *
     * @param title 分享的标题
     * @param content 微信分享的内容
     * @param summary 短信分享的内容
     * @param targetUrl 分享的目标URL
     * @param imageUrl 图片的url
     */
    private ShareHelper(String title, String content, String summary, String targetUrl, String imageUrl) {
        // Private, so instances come only from ShareBuilder.build.
        this.title = title;
        this.content = content;
        this.summary = summary;
        this.targetUrl = targetUrl;
        this.imageUrl = imageUrl;
    }

    /**
     * 显示分享对话框
     * @param context Activity
     */
    public void showShareDialog(final Context context) {
        try {
            // The dialog is shown before its rows are looked up through its window. If a row id is
            // missing, the exception is caught and only printed, leaving the dialog open without
            // the remaining listeners.
            final ContentDialog shareDialog = new ContentDialog(context, R.style.Umeng_share_style, R.layout.dialog_umeng_share);
            shareDialog.show();
            Window window = shareDialog.getWindow();
            // ===========微信和微信朋友圈
            LinearLayout shareCircleLayout = (LinearLayout)window.findViewById(R.id.shareWxCircleRl);
            LinearLayout shareWechatLayout = (LinearLayout)window.findViewById(R.id.shareWxFriendsRl);
            LinearLayout shareSmsLayout = (LinearLayout)window.findViewById(R.id.shareSmsRl);
            shareCircleLayout.setOnClickListener(new ShareCircleClickListener(this, context, shareDialog));
            shareWechatLayout.setOnClickListener(new ShareWeixinClickListener(this, context, shareDialog));
            shareSmsLayout.setOnClickListener(new ShareSmsClickListener(this, context, shareDialog));
            // MATCH_PARENT in both directions with bottom gravity makes the dialog fill the
            // window, and setCanceledOnTouchOutside below lets an outside touch close it.
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.MATCH_PARENT;
            params.gravity = Gravity.BOTTOM;
            window.setAttributes(params);
            shareDialog.setCanceledOnTouchOutside(true);
            window.setGravity(Gravity.BOTTOM);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 构造者
     */
    public static class ShareBuilder {
        private String title = "";
        private String content = "";
        private String summary = "";
        private String targetUrl = "";
        private String imageUrl = "";

        public ShareBuilder() {
        }

        /**
         *
         * @param title 分享的标题
         * @return 该对象
         */
        public ShareBuilder setTitle(String title) {
            this.title = title;
            return this;
        }

        public ShareBuilder setContent(String content) {
            this.content = content;
            return this;
        }

        public ShareBuilder setSummary(String summary) {
            this.summary = summary;
            return this;
        }

        public ShareBuilder setTargetUrl(String targetUrl) {
            this.targetUrl = targetUrl;
            return this;
        }

        public ShareBuilder setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
            return this;
        }

        /**
         * 返回ShareHelper对象 (内部类必须是static，否则编译通不过)
         * @return ShareHelper
         */
        public ShareHelper build() {
            // Each build creates a new ShareHelper from the builder's current values; later setter
            // calls do not change helpers already built.
            return new ShareHelper(title, content, summary, targetUrl, imageUrl);
        }

    }

    /**
     * 提交分享成功或者失败的监听对象ShareListener类
     */
    class ShareListener implements SocializeListeners.SnsPostListener {

        /**
         * ShareListener is a non-static inner class, so each instance also refers to its
         * ShareHelper. mContext is the context used for the toasts.
         */
        private Context mContext;

        public ShareListener(Context context) {
            this.mContext = context;
        }

        /**
         * Empty override: nothing happens at this callback.
         */
        @Override
        public void a() {
        }

        /**
         * Only codes 200 and -101 show a toast; any other result code ends silently.
         */
        @Override
        public void a(com.umeng.socialize.bean.q platform, int eCode, com.umeng.socialize.bean.az entity) {
            // 200: 分享成功，-101: 没有授权
            if (eCode == 200) {
                Toast.makeText(mContext, "分享成功.", Toast.LENGTH_SHORT).show();
            } else if (eCode == -101) {
                String eMsg = "没有授权";
                Toast.makeText(mContext, "分享失败 " + eMsg, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * 分享到短信
     * @param context Activity
     */
    final void shareBySms(Context context) {
        com.umeng.socialize.d.c_2 smsHandler = new com.umeng.socialize.d.c_2();
        smsHandler.i();
        UMSocialService mController = com.umeng.socialize.controller.a_2.a(ShareConfig.shareKey);
        // The SMS text is summary and targetUrl joined by one space, so "abc" and "u" give "abc
        // u".
        mController.a(this.summary + " " + this.targetUrl);
        mController.a(context, com.umeng.socialize.bean.q.SMS, new ShareListener(context));

    }

    /**
     * 分享到微信朋友圈
     * @param context Activity
     */
    final void shareToWeixinCircle(Context context) {
        // The handler receives the app id and secret declared in this class. The circle content
        // carries content, title, an image built from imageUrl, and targetUrl.
        com.umeng.socialize.e.a.a_2 wxCircleHandler = new com.umeng.socialize.e.a.a_2(context, WX_APP_ID, WX_APP_SECRET);
        wxCircleHandler.d(true);
        wxCircleHandler.i();

        com.umeng.socialize.e.b.a_2 mWxCircleHandler = new com.umeng.socialize.e.b.a_2();
        mWxCircleHandler.d(this.content);
        mWxCircleHandler.a(this.title);
        com.umeng.socialize.media.t mWxCircleMedia = new com.umeng.socialize.media.t(context, this.imageUrl);
        mWxCircleHandler.a(mWxCircleMedia);
        mWxCircleHandler.b(this.targetUrl);

        // The service is looked up by ShareConfig.shareKey on every share, and the WEIXIN_CIRCLE
        // constant selects the target. The ShareListener gets this call's context for its toast.
        UMSocialService mController = com.umeng.socialize.controller.a_2.a(ShareConfig.shareKey);
        mController.a(mWxCircleHandler);
        mController.a(context, com.umeng.socialize.bean.q.WEIXIN_CIRCLE, new ShareListener(context));
    }

    /**
     * 分享到微信
     * @param context Activity
     */
    final void shareToWeixin(Context context) {
        // Same steps as shareToWeixinCircle, but with a different content class and the WEIXIN
        // platform constant.
        com.umeng.socialize.e.a.a_2 wxHandler = new com.umeng.socialize.e.a.a_2(context, WX_APP_ID, WX_APP_SECRET);
        wxHandler.i();
        com.umeng.socialize.e.b.c_2 wxContent = new com.umeng.socialize.e.b.c_2();
        wxContent.d(this.content);
        wxContent.a(this.title);
        wxContent.b(this.targetUrl);
        com.umeng.socialize.media.t wxMedia = new com.umeng.socialize.media.t(context, this.imageUrl);
        wxContent.a(wxMedia);

        UMSocialService mController = com.umeng.socialize.controller.a_2.a(ShareConfig.shareKey);
        mController.a(wxContent);
        mController.a(context, com.umeng.socialize.bean.q.WEIXIN, new ShareListener(context));
    }

}
