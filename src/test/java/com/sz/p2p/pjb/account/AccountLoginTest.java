/*
 * Runs the app's login screen under Robolectric, reached through the register screen's link, and
 * checks what a good and a bad password leave behind. awaitStarted and awaitStartedForResult read
 * the activity shadow's queue of started intents inside a waitFor condition until one targets the
 * wanted class. openLogin and typeAndLogin build the screen and submit the form on top of them.
 * The logout and register tests reuse both await helpers. A login counts as done once the
 * gesture-setup screen is started for a result; only then are the toast, UserInfoPrefs and
 * PjbApplication.userId checked.
 */
package com.sz.p2p.pjb.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.sz.p2p.pjb.AppTestBase;
import com.sz.p2p.pjb.PjbApplication;
import com.sz.p2p.pjb.R;
import com.sz.p2p.pjb.activity.LoginActivity;
import com.sz.p2p.pjb.activity.RegistActivity;
import com.sz.p2p.pjb.activity.gesture_password.GestureSettingActivity;
import com.sz.p2p.pjb.login.UserInfoPrefs;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** Logging in from the register screen's link: tokens and profile saved; a wrong password is refused. */
public class AccountLoginTest extends AppTestBase {

    /** The next screen of this class started (Robolectric lists all started screens; others pass by). */
    static Intent awaitStarted(Activity from, Class<?> screen) {
        // A one-element array, because the lambda may only capture effectively final locals; the
        // match is written through it.
        Intent[] found = new Intent[1];
        waitFor(screen.getSimpleName() + " started", () -> {
            // Each check drains whatever has been started since the last one. It stops at the
            // first match or an empty queue, and intents for other classes are consumed and
            // dropped, so a later call never sees them.
            for (Intent next; found[0] == null && (next = shadowOf(from).getNextStartedActivity()) != null; ) {
                // Intents without an explicit component are skipped.
                if (next.getComponent() != null && next.getComponent().getClassName().equals(screen.getName())) {
                    found[0] = next;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** The same for a screen started for a result. */
    static ShadowActivity.IntentForResult awaitStartedForResult(Activity from, Class<?> screen) {
        ShadowActivity.IntentForResult[] found = new ShadowActivity.IntentForResult[1];
        waitFor(screen.getSimpleName() + " started", () -> {
            // Same draining loop over the for-result queue; each entry pairs the intent with its
            // request code.
            for (ShadowActivity.IntentForResult next; found[0] == null
                    && (next = shadowOf(from).getNextStartedActivityForResult()) != null; ) {
                if (next.intent.getComponent() != null
                        && next.intent.getComponent().getClassName().equals(screen.getName())) {
                    found[0] = next;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** Opens the login screen the way the register screen's "已有账号？立即登录" does. */
    static LoginActivity openLogin() {
        // setup() takes the register screen through create, start and resume, so its click
        // listeners exist.
        RegistActivity regist = Robolectric.buildActivity(RegistActivity.class).setup().get();
        regist.findViewById(R.id.tv_regist_to_login).performClick();
        // The intent the register screen actually started is passed in, so LoginActivity gets the
        // same extras as in the app.
        return Robolectric.buildActivity(LoginActivity.class, awaitStarted(regist, LoginActivity.class)).setup().get();
    }

    /**
     * Only fills both fields and clicks; the server's reply arrives later, so callers must wait on
     * its effects.
     */
    static void typeAndLogin(LoginActivity login, String name, String password) {
        ((EditText) login.findViewById(R.id.login_userNameEt)).setText(name);
        ((EditText) login.findViewById(R.id.login_userPwdEt)).setText(password);
        login.findViewById(R.id.login_LoginTv).performClick();
    }

    @Test
    public void logsInAndOffersGestureSetup() {
        // Seeds the stub server's store so this phone and password are accepted.
        server.store().addUser("13900000001", "secret123");
        LoginActivity login = openLogin();
        screenshot(login, "account-login");
        typeAndLogin(login, "13900000001", "secret123");
        // Waiting for the gesture screen is the signal that the reply was handled; the assertions
        // below depend on it.
        awaitStartedForResult(login, GestureSettingActivity.class);
        assertEquals("登录成功!", ShadowToast.getTextOfLatestToast());
        UserInfoPrefs prefs = UserInfoPrefs.getInstance();
        assertTrue(prefs.isLoginStatus(login));
        assertEquals("13900000001", prefs.getPhone(login));
        assertEquals(server.store().userByPhone("13900000001").id, prefs.getUserId(login));
        assertEquals(prefs.getAccessToken(login), PjbApplication.userId);
        assertFalse(PjbApplication.userId.isEmpty());
    }

    @Test
    public void wrongPasswordShowsMismatch() {
        server.store().addUser("13900000002", "secret123");
        LoginActivity login = openLogin();
        typeAndLogin(login, "13900000002", "wrong-pass");
        // The failed login ends in this toast; the prefs stay logged out and the screen stays
        // open.
        waitForToast("用户名与密码不匹配!");
        assertFalse(UserInfoPrefs.getInstance().isLoginStatus(login));
        assertFalse(login.isFinishing());
    }
}
