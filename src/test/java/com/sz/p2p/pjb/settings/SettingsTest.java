/*
 * Walks the settings screens of a logged-in user and checks each change both on screen and in the
 * stub server's Store or the UserInfoPrefs preferences. The changes covered are the user name, the
 * login password, the trade password set with an SMS code, and turning the gesture lock off. Also
 * covered are an album picture uploaded as the avatar, real-name certification, feedback, and the
 * about-us page with its QR code save. Every test starts with loginAs and then moves by tapping,
 * using next for each started screen, comeBack to return to a parent, and receiveResult to play
 * back the results of screens started for a result. Most tests try invalid input first and expect
 * its toast.
 */
package com.sz.p2p.pjb.settings;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.makeramen.roundedimageview.RoundedDrawable;
import com.makeramen.roundedimageview.RoundedImageView;
import com.sz.p2p.pjb.MainActivity;
import com.sz.p2p.pjb.R;
import com.sz.p2p.pjb.activity.AboutUsActivity;
import com.sz.p2p.pjb.activity.ChangeLoginPwdActivity;
import com.sz.p2p.pjb.activity.ChangeNameActivity;
import com.sz.p2p.pjb.activity.ChangeTradePwdActivity;
import com.sz.p2p.pjb.activity.ChangerTradePwdTwoActivity;
import com.sz.p2p.pjb.activity.FeedBackActivity;
import com.sz.p2p.pjb.activity.PersonalSettingsActivity;
import com.sz.p2p.pjb.activity.SettingActivity;
import com.sz.p2p.pjb.activity.UserInfoCertifyActivity;
import com.sz.p2p.pjb.activity.WxActivity;
import com.sz.p2p.pjb.activity.gesture_password.GestureSettingActivity;
import com.sz.p2p.pjb.login.UserInfoPrefs;
import com.sz.p2p.pjb.utils.DialogActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URL;

import stub.server.Store;

public class SettingsTest extends SettingsTestBase {

    @Test
    public void newNameIsStoredAndShown() {
        loginAs("13900001001", "abc12345");
        SettingActivity settings = openSettings();
        settings.findViewById(R.id.rl_userinfo).performClick();
        PersonalSettingsActivity personal = next(settings, PersonalSettingsActivity.class);
        personal.findViewById(R.id.rl_name).performClick();
        ChangeNameActivity change = next(personal, ChangeNameActivity.class);
        // Typing an empty string clears the field, so the save tap checks the empty-name prompt.
        type(change, R.id.et_name, "");
        change.findViewById(R.id.topBar_RightTv).performClick();
        waitForToast("请输入用户名");

        type(change, R.id.et_name, "理财小王");
        change.findViewById(R.id.topBar_RightTv).performClick();
        waitFor("name saved", change::isFinishing);
        // The name is checked in the Store first, then on the personal screen after returning to
        // it. Last comes the settings screen, where it is waited for rather than asserted at once.
        assertEquals("理财小王", server.store().userByPhone("13900001001").username);
        comeBack(personal);
        assertEquals("理财小王", text(personal, R.id.tv_name));
        shot(personal, "settings_personal");
        comeBack(settings);
        waitFor("name on settings", () -> text(settings, R.id.tv_name).equals("理财小王"));
        shot(settings, "settings_main");
    }

    @Test
    public void newLoginPasswordLogsIn() {
        loginAs("13900001002", "abc12345");
        SettingActivity settings = openSettings();
        settings.findViewById(R.id.changeLoginPwdRl).performClick();
        ChangeLoginPwdActivity change = next(settings, ChangeLoginPwdActivity.class);
        // Confirming with every field empty gives the old-password prompt.
        change.findViewById(R.id.confirmTv).performClick();
        waitForToast("请输入旧密码");
        type(change, R.id.oldPwdEt, "wrong999");
        type(change, R.id.newPwdEt, "newpass66");
        change.findViewById(R.id.confirmTv).performClick();
        waitForToast("旧密码错误");
        // A wrong old password keeps the screen open, so the retry below types into the same
        // screen.
        assertFalse(change.isFinishing());

        type(change, R.id.oldPwdEt, "abc12345");
        change.findViewById(R.id.confirmTv).performClick();
        waitFor("password changed", change::isFinishing);
        waitForToast("登录密码修改成功");
        shot(change, "settings_login_pwd");

        // Logging in again with the new password and finding the login status set shows the server
        // accepted the change.
        loginAs("13900001002", "newpass66");
        assertTrue(UserInfoPrefs.getInstance().isLoginStatus(settings));
    }

    @Test
    public void tradePasswordIsSetWithSmsCode() throws Exception {
        loginAs("13900001003", "abc12345");
        SettingActivity settings = openSettings();
        // The marker next to the trade password entry is visible before a trade password is set
        // and gone after one is. The test checks both ends.
        waitFor("trade password marker", () -> settings.findViewById(R.id.tv_transaction_password).getVisibility() == View.VISIBLE);
        settings.findViewById(R.id.tradeSecretRl).performClick();
        ChangeTradePwdActivity step1 = next(settings, ChangeTradePwdActivity.class);
        type(step1, R.id.newPwdEt, "123");
        step1.findViewById(R.id.confirmTv).performClick();
        // '123' is refused for being shorter than six characters, and '654321' then passes to the
        // SMS step.
        waitForToast("长度要求6位以上");
        type(step1, R.id.newPwdEt, "654321");
        step1.findViewById(R.id.confirmTv).performClick();
        ChangerTradePwdTwoActivity step2 = next(step1, ChangerTradePwdTwoActivity.class);
        // The code the server sent is later typed from lastSmsCode, as a user would copy it from
        // the message.
        waitFor("sms code", () -> server.lastSmsCode("13900001003") != null);
        waitFor("countdown", () -> text(step2, R.id.countTimeTv).startsWith("重新发送"));
        shot(step2, "settings_trade_pwd_sms");
        step2.findViewById(R.id.noMsgTv).performClick();
        Dialog noMsg = ShadowDialog.getLatestDialog();
        shot(noMsg, "settings_no_sms_dialog");
        noMsg.findViewById(R.id.dailog_nomsgCloseIv).performClick();
        assertFalse(noMsg.isShowing());
        step2.findViewById(R.id.topBar_RightIv).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        // The top bar icon asks for confirmation and then starts a dial intent. The number dialled
        // is not checked.
        assertEquals(Intent.ACTION_DIAL, shadowOf(step2).getNextStartedActivity().getAction());
        type(step2, R.id.phoneCodeEt, server.lastSmsCode("13900001003"));
        step2.findViewById(R.id.confirmRl).performClick();
        waitFor("trade password set", step2::isFinishing);
        // Setting the password finishes the second step and the first one too.
        assertTrue(step1.isFinishing());
        waitForToast("重置交易密码成功");
        Store store = server.store();
        assertTrue(store.checkDealPassword(store.userByPhone("13900001003"), "654321"));
        comeBack(settings);
        waitFor("marker gone", () -> settings.findViewById(R.id.tv_transaction_password).getVisibility() == View.GONE);
    }

    @Test
    public void gestureOffNeedsLoginPassword() throws Exception {
        loginAs("13900001007", "abc12345");
        SettingActivity settings = openSettings();
        settings.findViewById(R.id.gestureSwitcherIv).performClick();
        ShadowActivity.IntentForResult setup = shadowOf(settings).getNextStartedActivityForResult();
        assertEquals(GestureSettingActivity.class.getName(), setup.intent.getComponent().getClassName());
        // The gesture setup screen is answered with RESULT_OK and no data. That turns the switch
        // on and sets the preference.
        shadowOf(settings).receiveResult(setup.intent, Activity.RESULT_OK, null);
        assertTrue(settings.findViewById(R.id.gestureSwitcherIv).isSelected());
        assertTrue(UserInfoPrefs.getInstance().isGestureEnabled(settings));

        settings.findViewById(R.id.gestureSwitcherIv).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        shot(dialog, "settings_login_pwd_dialog");
        type(dialog, R.id.rt_pwd, "wrong999");
        dialog.findViewById(R.id.tv_confirm).performClick();
        waitForToast("登录密码错误");
        // A wrong login password keeps the gesture lock on, and the same dialog takes the second
        // try.
        assertTrue(UserInfoPrefs.getInstance().isGestureEnabled(settings));
        type(dialog, R.id.rt_pwd, "abc12345");
        dialog.findViewById(R.id.tv_confirm).performClick();
        waitFor("gesture off", () -> !UserInfoPrefs.getInstance().isGestureEnabled(settings));
        assertFalse(settings.findViewById(R.id.gestureSwitcherIv).isSelected());
        // The right password turns the preference off, deselects the switch and closes the dialog.
        assertFalse(dialog.isShowing());
    }

    @Test
    public void avatarFromAlbumIsUploadedAndServed() throws Exception {
        loginAs("13900001004", "abc12345");
        SettingActivity settings = openSettings();
        settings.findViewById(R.id.rl_userinfo).performClick();
        PersonalSettingsActivity personal = next(settings, PersonalSettingsActivity.class);
        personal.findViewById(R.id.rl_userinfo).performClick();
        assertEquals(View.VISIBLE, personal.findViewById(R.id.rl_head).getVisibility());
        shot(personal, "settings_photo_source");
        personal.findViewById(R.id.tv_photo).performClick();

        ShadowActivity.IntentForResult pick = shadowOf(personal).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // The picked image is a 60-pixel square JPEG served for a content Uri registered with the
        // resolver's shadow. This way the app reads real image bytes when it opens the picked Uri.
        byte[] jpeg = jpeg(60, Color.rgb(200, 80, 40));
        Uri picked = Uri.parse("content://media/external/images/media/4711");
        shadowOf(personal.getContentResolver()).registerInputStreamSupplier(picked, () -> new ByteArrayInputStream(jpeg));
        shadowOf(personal).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));

        // The crop app writes its square picture where the crop request asked.
        ShadowActivity.IntentForResult crop = shadowOf(personal).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        // The crop request names its output Uri in EXTRA_OUTPUT, and the same bytes are registered
        // there. The crop result carries no data, so the app has to read the picture from that
        // Uri.
        Uri out = crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        shadowOf(personal.getContentResolver()).registerInputStreamSupplier(out, () -> new ByteArrayInputStream(jpeg));
        shadowOf(personal).receiveResult(crop.intent, Activity.RESULT_OK, null);

        Store.User u = server.store().userByPhone("13900001004");
        // The upload is seen first in the Store's personalHead, then in the header URL saved in
        // preferences, whose end must match it.
        waitFor("avatar stored", () -> !u.personalHead.isEmpty());
        waitFor("avatar address saved", () -> UserInfoPrefs.getInstance().getHeaderUrl(personal).endsWith(u.personalHead));
        byte[] served;
        try (InputStream in = new URL(UserInfoPrefs.getInstance().getHeaderUrl(personal)).openStream()) {
            served = in.readAllBytes();
        }
        // The bytes fetched from the saved URL must equal what the Store received for that upload
        // and must decode as an image.
        assertArrayEquals(server.store().uploads.get(u.personalHead), served);
        assertNotNull(BitmapFactory.decodeByteArray(served, 0, served.length));

        // The account tab shows the new picture instead of the 48-pixel default icon.
        MainActivity main = openAccountTab();
        RoundedImageView head = main.findViewById(R.id.imageView);
        // A width above 48 tells the 60-pixel upload apart from the default icon.
        waitFor("avatar on the account tab", () -> head.getDrawable() instanceof RoundedDrawable
                && ((RoundedDrawable) head.getDrawable()).getSourceBitmap().getWidth() > 48);
    }

    @Test
    public void badIdNumberThenCertified() {
        loginAs("13900001005", "abc12345");
        MainActivity main = openAccountTab();
        // The account tab's recharge button opens the certification screen for this user.
        main.findViewById(R.id.Tv_recharge).performClick();
        UserInfoCertifyActivity certify = next(main, UserInfoCertifyActivity.class);
        type(certify, R.id.userNameEt, "李四");
        type(certify, R.id.userIdEt, "110105194912310021");
        certify.findViewById(R.id.confirmRl).performClick();
        // The first ID number fails the check-digit test. The second differs only in its last
        // character, X, and is accepted.
        waitForToast("身份证号码校验位错误");
        shot(certify, "settings_certify");

        type(certify, R.id.userIdEt, "11010519491231002X");
        certify.findViewById(R.id.confirmRl).performClick();
        waitFor("certified", certify::isFinishing);
        waitForToast("认证成功");
        Store.User u = server.store().userByPhone("13900001005");
        assertEquals("李四", u.realName);
        assertEquals("11010519491231002X", u.idNo);
        // Success is seen in the Store's name and ID fields and in the certified flag in
        // preferences.
        assertTrue(UserInfoPrefs.getInstance().isIfCertified(certify));
    }

    @Test
    public void emptyFeedbackThenSent() {
        loginAs("13900001006", "abc12345");
        // The account tab's settings icon opens a small menu; 账户设置 is its first item.
        MainActivity main = openAccountTab();
        main.findViewById(R.id.tv_setting).performClick();
        DialogActivity menu = next(main, DialogActivity.class);
        ((ViewGroup) ((ViewGroup) menu.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0).performClick();
        SettingActivity settings = next(menu, SettingActivity.class);
        settings.findViewById(R.id.fragment_more_helpingsRl).performClick();
        FeedBackActivity feedback = next(settings, FeedBackActivity.class);
        // Three spaces count as empty, so blank content gets the enter-content toast.
        type(feedback, R.id.feedback_contentEt, "   ");
        feedback.findViewById(R.id.confirmTv).performClick();
        waitForToast("请输入内容~");
        type(feedback, R.id.feedback_contentEt, "希望增加更多期限的产品");
        shot(feedback, "settings_feedback");
        feedback.findViewById(R.id.confirmTv).performClick();
        waitFor("feedback sent", feedback::isFinishing);
        waitForToast("谢谢您的宝贵建议~");
        Store store = server.store();
        // The newest feedback is the last in the Store's list. It must hold the text and the
        // sender's user id.
        Store.Feedback f = store.feedbacks.get(store.feedbacks.size() - 1);
        assertEquals("希望增加更多期限的产品", f.content);
        assertEquals(store.userByPhone("13900001006").id, f.userId);
    }

    @Test
    public void aboutUsShowsVersionAndFollowUsPage() {
        loginAs("13900001008", "abc12345");
        SettingActivity settings = openSettings();
        settings.findViewById(R.id.fragment_more_aboutUsRl).performClick();
        AboutUsActivity about = next(settings, AboutUsActivity.class);
        waitFor("latest version", () -> !text(about, R.id.tv_latest_version).isEmpty());
        shot(about, "settings_about");
        about.findViewById(R.id.rl_follow_us).performClick();
        WxActivity wx = next(about, WxActivity.class);
        WebView page = wx.findViewById(R.id.wv_wx);
        // The follow-us page's URL is checked by its path ending alone.
        assertTrue(shadowOf(page).getLastLoadedUrl().endsWith("mobile/about/wx.html"));

        // A long press on the QR code picture offers to save it.
        String qr = server.root() + "img/pjb_wx_qrcode.png";
        // The hit test is set to an image at the QR code's URL, so the long press counts as
        // pressing that picture and shows the save panel.
        shadowOf(page).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.IMAGE_TYPE, qr));
        shadowOf(page).getOnLongClickListener().onLongClick(page);
        assertEquals(View.VISIBLE, wx.findViewById(R.id.rl_wx_main).getVisibility());
        shot(wx, "settings_follow_us_save");
        wx.findViewById(R.id.rl_save).performClick();
        waitFor("saved", () -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("图片已保存至："));
        // The saved file's path is whatever follows the toast's fixed prefix. The file must exist
        // with content, and the save panel must be hidden again.
        String path = ShadowToast.getTextOfLatestToast().toString().substring("图片已保存至：".length());
        assertTrue(new File(path).length() > 0);
        assertEquals(View.GONE, wx.findViewById(R.id.rl_wx_main).getVisibility());
    }

    /**
     * Builds a size-by-size bitmap filled with one color and returns it as JPEG bytes at quality
     * 90. Decoding them gives a picture of that size, which is 60 pixels in the avatar test.
     */
    private static byte[] jpeg(int size, int color) {
        Bitmap b = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        b.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }
}
