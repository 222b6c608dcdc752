package com.sz.p2p.pjb.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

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
import org.robolectric.shadows.ShadowToast;

/** Logging in from the register screen's link: tokens and profile saved; a wrong password is refused. */
public class AccountLoginTest extends AppTestBase {

    /** Opens the login screen the way the register screen's "已有账号？立即登录" does. */
    static LoginActivity openLogin() {
        RegistActivity regist = Robolectric.buildActivity(RegistActivity.class).setup().get();
        regist.findViewById(R.id.tv_regist_to_login).performClick();
        Intent intent = shadowOf(regist).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
    }

    static void typeAndLogin(LoginActivity login, String name, String password) {
        ((EditText) login.findViewById(R.id.login_userNameEt)).setText(name);
        ((EditText) login.findViewById(R.id.login_userPwdEt)).setText(password);
        login.findViewById(R.id.login_LoginTv).performClick();
    }

    @Test
    public void logsInAndOffersGestureSetup() {
        server.store().addUser("13900000001", "secret123");
        LoginActivity login = openLogin();
        screenshot(login, "account-login");
        typeAndLogin(login, "13900000001", "secret123");
        waitFor("gesture setup offered", () -> shadowOf(login).peekNextStartedActivityForResult() != null);

        assertEquals(GestureSettingActivity.class.getName(),
                shadowOf(login).getNextStartedActivityForResult().intent.getComponent().getClassName());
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
        waitFor("error toast", () -> "用户名与密码不匹配!".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(UserInfoPrefs.getInstance().isLoginStatus(login));
        assertFalse(login.isFinishing());
    }
}
