/*
 * Signs up from the home page's head icon: asks for an SMS code, types it with a password,
 * confirms, and checks that the user ends up logged in. The server records the code it sent, and
 * the test reads it back to fill the form. The gesture-setup offer is built from its own intent
 * and skipped; the test then checks that the register-success page follows. Finally the gesture
 * screen's result code is handed back to the register screen as its activity result, which makes
 * it finish.
 */
package com.sz.p2p.pjb.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.sz.p2p.pjb.AppTestBase;
import com.sz.p2p.pjb.MainActivity;
import com.sz.p2p.pjb.R;
import com.sz.p2p.pjb.activity.RegistActivity;
import com.sz.p2p.pjb.activity.RegistSuccessActivity;
import com.sz.p2p.pjb.activity.gesture_password.GestureSettingActivity;
import com.sz.p2p.pjb.login.UserInfoPrefs;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** Sign-up from the home page's head icon: SMS code, sign-up, then logged in. */
public class AccountRegisterTest extends AppTestBase {

    @Test
    public void registersWithSmsCodeAndIsLoggedIn() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The head icon starts RegistActivity for a user who is not logged in.
        main.findViewById(R.id.headPortraitIv).performClick();
        RegistActivity regist = Robolectric.buildActivity(RegistActivity.class,
                AccountLoginTest.awaitStarted(main, RegistActivity.class)).setup().get();

        ((EditText) regist.findViewById(R.id.regist_userNameEt)).setText("13200000001");
        regist.findViewById(R.id.regist_getIdCodeTv).performClick();
        // Both must hold: the stub server has recorded a code for this phone, and the screen shows
        // its code-sent prompt.
        waitFor("SMS code sent", () -> server.lastSmsCode("13200000001") != null
                && regist.findViewById(R.id.regist_getIdCodePromptLl).getVisibility() == View.VISIBLE);
        assertEquals(regist.getString(R.string.prompt_check_code_send_success), ShadowToast.getTextOfLatestToast());

        ((EditText) regist.findViewById(R.id.regist_IdCodeEt)).setText(server.lastSmsCode("13200000001"));
        ((EditText) regist.findViewById(R.id.regist_userPwdEt)).setText("abc12345");
        screenshot(regist, "account-register");
        regist.findViewById(R.id.regist_confirmTv).performClick();
        ShadowActivity.IntentForResult offer = AccountLoginTest.awaitStartedForResult(regist, GestureSettingActivity.class);
        assertEquals("注册成功!", ShadowToast.getTextOfLatestToast());
        assertTrue(UserInfoPrefs.getInstance().isLoginStatus(regist));
        assertEquals(server.store().userByPhone("13200000001").id, UserInfoPrefs.getInstance().getUserId(regist));

        // The user skips the gesture; with the new-user coupons the success page follows.
        GestureSettingActivity gesture = Robolectric.buildActivity(GestureSettingActivity.class, offer.intent).setup().get();
        gesture.findViewById(R.id.ignoreTv).performClick();
        Intent success = AccountLoginTest.awaitStarted(gesture, RegistSuccessActivity.class);
        screenshot(Robolectric.buildActivity(RegistSuccessActivity.class, success).setup().get(), "account-register-success");
        // Delivers the gesture screen's result code as the reply to the register screen's
        // startActivityForResult; the register screen finishes on it and stays logged in.
        shadowOf(regist).receiveResult(offer.intent, shadowOf(gesture).getResultCode(), null);
        assertTrue(regist.isFinishing());
        assertTrue(UserInfoPrefs.getInstance().isLoginStatus(regist));
    }
}
