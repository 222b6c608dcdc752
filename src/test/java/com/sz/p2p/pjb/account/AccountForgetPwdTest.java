/*
 * Exercises password recovery through the real screens. Step one takes the phone number and the
 * SMS code that the backend replacement records. Step two takes the new password, after which the
 * app opens registration. Each following screen is built by hand from the intent the previous one
 * started. One test checks that afterwards only the new password logs in; the other checks that a
 * wrong code shows a toast and starts nothing.
 */
package com.sz.p2p.pjb.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;

import com.sz.p2p.pjb.AppTestBase;
import com.sz.p2p.pjb.R;
import com.sz.p2p.pjb.activity.ForgetLoginPwdActivity;
import com.sz.p2p.pjb.activity.ForgetLoginPwdStepTwoActivity;
import com.sz.p2p.pjb.activity.LoginActivity;
import com.sz.p2p.pjb.activity.RegistActivity;
import com.sz.p2p.pjb.login.UserInfoPrefs;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** 忘记密码 from the login screen: SMS code, new password; the old one stops working. */
public class AccountForgetPwdTest extends AppTestBase {

    /** From the login screen's 忘记密码 link to step one, with the phone typed and a code sent. */
    private static ForgetLoginPwdActivity stepOne(String phone) {
        LoginActivity login = AccountLoginTest.openLogin();
        login.findViewById(R.id.login_fgtPwdTv).performClick();
        ForgetLoginPwdActivity forget = Robolectric.buildActivity(ForgetLoginPwdActivity.class,
                AccountLoginTest.awaitStarted(login, ForgetLoginPwdActivity.class)).setup().get();
        ((EditText) forget.findViewById(R.id.secretSetting_phoneEt)).setText(phone);
        forget.findViewById(R.id.secretSetting_getIdCodeTv).performClick();
        // Waits for both sides: the server must have issued a code, and the screen must show its
        // code-sent prompt.
        waitFor("SMS code sent", () -> server.lastSmsCode(phone) != null
                && forget.findViewById(R.id.secretSetting_getIdCodePromptLl).getVisibility() == View.VISIBLE);
        return forget;
    }

    @Test
    public void resetsPasswordWithSmsCode() {
        server.store().addUser("13600000001", "oldpass1");
        ForgetLoginPwdActivity forget = stepOne("13600000001");
        ((EditText) forget.findViewById(R.id.secretSetting_IdCodeEt)).setText(server.lastSmsCode("13600000001"));
        screenshot(forget, "account-forget-pwd");
        forget.findViewById(R.id.secretSetting_confirmTv).performClick();
        ForgetLoginPwdStepTwoActivity stepTwo = Robolectric.buildActivity(ForgetLoginPwdStepTwoActivity.class,
                AccountLoginTest.awaitStarted(forget, ForgetLoginPwdStepTwoActivity.class)).setup().get();
        ((EditText) stepTwo.findViewById(R.id.forgetpwd_step_two_NewPwdEt)).setText("newpass2");
        screenshot(stepTwo, "account-forget-pwd-step-two");
        stepTwo.findViewById(R.id.forgetpwd_step_two_confirmTv).performClick();
        AccountLoginTest.awaitStarted(stepTwo, RegistActivity.class);
        // Checked once registration has started, by which time the success toast is the latest
        // one.
        assertEquals(stepTwo.getString(R.string.prompt_loginpwd_change_success), ShadowToast.getTextOfLatestToast());

        LoginActivity withOld = AccountLoginTest.openLogin();
        AccountLoginTest.typeAndLogin(withOld, "13600000001", "oldpass1");
        waitForToast("用户名与密码不匹配!");
        // The failed login leaves the stored login status off.
        assertFalse(UserInfoPrefs.getInstance().isLoginStatus(withOld));

        loginAs("13600000001", "newpass2");
        // Logging in with the new password leaves the server user's id in the app's preferences.
        assertEquals(server.store().userByPhone("13600000001").id, UserInfoPrefs.getInstance().getUserId(withOld));
    }

    @Test
    public void wrongCodeIsRefused() {
        server.store().addUser("13600000002", "oldpass1");
        ForgetLoginPwdActivity forget = stepOne("13600000002");
        // Picks whichever of two fixed codes differs from the one sent, so the entry is certain to
        // be wrong.
        String wrong = server.lastSmsCode("13600000002").equals("000000") ? "111111" : "000000";
        ((EditText) forget.findViewById(R.id.secretSetting_IdCodeEt)).setText(wrong);
        forget.findViewById(R.id.secretSetting_confirmTv).performClick();
        waitForToast("验证码错误");
        // Nothing may start after a refused code; step two must not open.
        assertEquals(null, shadowOf(forget).peekNextStartedActivity());
    }
}
