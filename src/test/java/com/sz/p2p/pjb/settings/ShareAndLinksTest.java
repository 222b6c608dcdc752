/*
 * Drives the invitation screen behind 我的账户 against the test server, covering five paths: sharing
 * through the share sheet, the rules page calling the server through its script bridge named "js",
 * page routing by name through that bridge, link taps handed to the WebView client, and home
 * banners that open either a screen or a sharable page. Each test logs in with its own phone
 * number, so users and referrals one test adds to the server store are not counted by another.
 * openInvitation is the common entry, and webViewOf and bannerPosition find views inside the
 * screens it reaches.
 */
package com.sz.p2p.pjb.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.sz.p2p.pjb.MainActivity;
import com.sz.p2p.pjb.R;
import com.sz.p2p.pjb.activity.SharingActivity;
import com.sz.p2p.pjb.activity.TtbDetailBuyActivity;
import com.sz.p2p.pjb.activity.UserCertifyPromptActivity;
import com.sz.p2p.pjb.activity.WebViewActivity;
import com.sz.p2p.pjb.entity.MainPageBannerEntity_V3_0;
import com.sz.p2p.pjb.hybrid.HybridActivity;
import com.sz.p2p.pjb.hybrid.js_interface.AbstractJsBridgeProxy;
import com.umeng.socialize.bean.q;
import com.umeng.socialize.controller.UMSocialService;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import stub.server.Store;

public class ShareAndLinksTest extends SettingsTestBase {

    /** 我的账户 → 有奖邀请, with a friend who signed up on the user's referral. */
    private SharingActivity openInvitation(String phone) {
        Store store = server.store();
        loginAs(phone, "abc12345");
        // The friend's number keeps the user's digits 2 to 10 and ends in 9, e.g. 13900002001
        // gives 13900002009, so it never equals one of these tests' own numbers, which end in 1 to
        // 5. Setting referral to the user's phone is what makes the screen count one friend.
        store.addUser("1" + phone.substring(1, 10) + "9", "friend123").referral = phone;
        MainActivity main = openAccountTab();
        main.findViewById(R.id.rl_sharing).performClick();
        SharingActivity sharing = next(main, SharingActivity.class);
        // The title text comes from the server after the screen opens, so waiting for 1 位好友 both
        // lets the request finish and shows the added referral was counted.
        waitFor("invitation texts", () -> text(sharing, R.id.tv_share_pic_title).contains("1 位好友"));
        return sharing;
    }

    @Test
    public void shareFromSheetShowsResult() throws Exception {
        SharingActivity sharing = openInvitation("13900002001");
        shot(sharing, "share_invitation");
        sharing.findViewById(R.id.rl_sharing_confirm).performClick();
        // The sheet is shown asynchronously, so the wait lasts until the latest recorded dialog
        // exists and is the one on screen.
        waitFor("share sheet", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog sheet = ShadowDialog.getLatestDialog();
        shot(sheet, "share_sheet");
        LinearLayout friends = sheet.findViewById(R.id.shareWxFriendsRl);
        // Choosing the WeChat-friends row runs the share; the toast marks that it completed, and
        // only then does lastShare hold the platform and media that were sent.
        friends.performClick();
        waitForToast("分享成功.");
        assertEquals(q.WEIXIN, UMSocialService.lastShare.platform);
        assertEquals("送你一份理财见面礼", UMSocialService.lastShare.media.getTitle());
        // The invitation link carries the inviter's phone as its referral parameter.
        assertTrue(UMSocialService.lastShare.media.getTargetUrl().endsWith("referral=13900002001"));
    }

    @Test
    public void invitationRulesPageGetsServerAnswerThroughBridge() {
        SharingActivity sharing = openInvitation("13900002002");
        // The top bar's right text opens the invitation rules in a WebViewActivity.
        sharing.findViewById(R.id.topBar_RightTv).performClick();
        WebViewActivity page = next(sharing, WebViewActivity.class);
        ShadowWebView web = shadowOf(webViewOf(page));
        assertTrue(web.getLastLoadedUrl().endsWith("mobile/invite/rules.html"));

        // What the page's script does: js.ajaxPostRequest(url, data, success, error, type).
        AbstractJsBridgeProxy js = (AbstractJsBridgeProxy) web.getJavascriptInterface("js");
        // The bridge posts to the server and answers by loading a javascript: URL that calls the
        // named success callback with the response; the records include the one added friend,
        // hence count 1.
        js.ajaxPostRequest("share/v1/invitationRecords", "{}", "showRecords", "showError", "");
        waitFor("answer to page", () -> web.getLastLoadedUrl().startsWith("javascript:showRecords("));
        assertTrue(web.getLastLoadedUrl(), web.getLastLoadedUrl().contains("\"count\":1"));

        // Empty feedback content makes the server answer 400, so the error callback is called
        // instead, with the server's message and the HTTP status in its argument.
        js.ajaxPostRequest("user/v1/feedback", "{\"content\":\"\"}", "onSent", "onFailed", "");
        waitFor("error to page", () -> web.getLastLoadedUrl().startsWith("javascript:onFailed("));
        assertTrue(web.getLastLoadedUrl(), web.getLastLoadedUrl().contains("请输入内容~"));
        assertTrue(web.getLastLoadedUrl(), web.getLastLoadedUrl().contains("\"httpStatusCode\":400"));
    }

    @Test
    public void directPageOpensRoutedScreen() {
        SharingActivity sharing = openInvitation("13900002003");
        sharing.findViewById(R.id.topBar_RightTv).performClick();
        WebViewActivity page = next(sharing, WebViewActivity.class);
        AbstractJsBridgeProxy js = (AbstractJsBridgeProxy) shadowOf(webViewOf(page)).getJavascriptInterface("js");
        // directPage opens a screen chosen by its route name; the second argument carries JSON
        // parameters and is empty when the route needs none.
        js.directPage("certify_prompt", "");
        UserCertifyPromptActivity prompt = next(page, UserCertifyPromptActivity.class);
        shot(prompt, "share_certify_prompt");

        js.directPage("news", "");
        HybridActivity news = next(page, HybridActivity.class);
        WebView newsPage = (WebView) ((LinearLayout) news.findViewById(R.id.rootLl)).getChildAt(0);
        // The news route opens a HybridActivity whose WebView loads the page under the server
        // root.
        assertEquals(server.root() + "mobile/news.html", shadowOf(newsPage).getLastLoadedUrl());

        js.directPage("ttb_detail", "{\"borrowid\":1}");
        // This start is read from the application's list of started intents rather than the
        // page's, and the JSON borrowid arrives as an int extra.
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(TtbDetailBuyActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(1, opened.getIntExtra("borrowid", 0));
    }

    @Test
    public void appRedirectLinkOpensScreenOtherLinkLoadsInPage() {
        SharingActivity sharing = openInvitation("13900002004");
        sharing.findViewById(R.id.topBar_RightTv).performClick();
        WebViewActivity page = next(sharing, WebViewActivity.class);
        WebView webView = webViewOf(page);
        ShadowWebView web = shadowOf(webView);
        // A tap on a link in the page: the WebView asks its client.
        String appLink = server.root() + "app/redirect?page=ttb_detail&borrowid=1";
        // Called directly, as the WebView would call it on a tap: an app/redirect link becomes a
        // screen start built from its query, here page=ttb_detail opening the product detail.
        web.getWebViewClient().shouldOverrideUrlLoading(webView, appLink);
        Intent opened = shadowOf(page).getNextStartedActivity();
        assertEquals(TtbDetailBuyActivity.class.getName(), opened.getComponent().getClassName());

        String other = server.root() + "mobile/activity/invite.html";
        web.getWebViewClient().shouldOverrideUrlLoading(webView, other);
        // A link that is not app/redirect is not routed but loaded into the same WebView.
        assertEquals(other, web.getLastLoadedUrl());
    }

    @Test
    public void homeBannersOpenTheirScreenOrASharablePage() {
        loginAs("13900002005", "abc12345");
        MainActivity main = org.robolectric.Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView list = main.findViewById(R.id.refreshListView);
        // Banners arrive from the server after launch; the wait ends once the adapter holds any
        // item.
        waitFor("home banners", () -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        // Discards one intent started during launch, if there is one, so the next read returns the
        // intent started by the banner click.
        shadowOf(main).getNextStartedActivity();
        // 天天宝 banner: an app/redirect link.
        list.performItemClick(null, bannerPosition(list, 2), 0);
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(TtbDetailBuyActivity.class.getName(), opened.getComponent().getClassName());

        // 邀请好友 banner: a web page with a share button.
        list.performItemClick(null, bannerPosition(list, 3), 0);
        WebViewActivity page = next(main, WebViewActivity.class);
        assertTrue(shadowOf(webViewOf(page)).getLastLoadedUrl().endsWith("mobile/activity/invite.html"));
        // A page opened from this banner has a 分享 button in its top bar, which opens a share sheet
        // like the invitation screen's.
        assertEquals("分享", text(page, R.id.topBar_RightTv));
        shot(page, "share_banner_page");
        page.findViewById(R.id.topBar_RightTv).performClick();
        waitFor("share sheet", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.shareSmsRl).performClick();
        waitForToast("分享成功.");
        assertEquals(q.SMS, UMSocialService.lastShare.platform);
        // The SMS share is checked for a link inside its text content.
        assertTrue(UMSocialService.lastShare.content, UMSocialService.lastShare.content.contains("http"));
    }

    /** The list position of the home banner with this id. */
    private static int bannerPosition(ListView list, int bannerId) {
        // Scans every adapter position and returns the first whose item is a banner entity with
        // that id; items of other types are skipped, and the test fails when nothing matches.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof MainPageBannerEntity_V3_0 && ((MainPageBannerEntity_V3_0) item).bannerId == bannerId) {
                return i;
            }
        }
        throw new AssertionError("no home banner " + bannerId);
    }

    private static WebView webViewOf(WebViewActivity page) {
        // As with the news page above, the WebView is the first child of rootLl; the casts fail if
        // the layout puts something else there.
        return (WebView) ((LinearLayout) page.findViewById(R.id.rootLl)).getChildAt(0);
    }
}
