/*
 * Logs in, opens the account tab, goes to settings and logs out, then checks the logged-out state.
 * It reuses AccountLoginTest's await helpers to catch the settings and register screens. The
 * checks are the settings screen finishing, the cleared prefs and userId, and the tab host falling
 * back to tab 0. After that, a tap on the account tab starts registration instead of showing the
 * account.
 */
package com.sz.p2p.pjb.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TabHost;

import com.sz.p2p.pjb.AppTestBase;
import com.sz.p2p.pjb.MainActivity;
import com.sz.p2p.pjb.PjbApplication;
import com.sz.p2p.pjb.R;
import com.sz.p2p.pjb.activity.RegistActivity;
import com.sz.p2p.pjb.activity.SettingActivity;
import com.sz.p2p.pjb.login.UserInfoPrefs;

import org.junit.Test;
import org.robolectric.Robolectric;

/** 退出登录 from the settings reached through the account tab: the tab shows the logged-out state. */
public class AccountLogoutTest extends AppTestBase {

    @Test
    public void logoutFromSettingsShowsLoggedOutAccountTab() {
        loginAs("13400000001", "secret123");
        // Tab index 2 is the account tab; R.id.tv_userName is the view it waits to appear.
        MainActivity main = openTab(2, R.id.tv_userName);
        TabHost tabs = main.findViewById(android.R.id.tabhost);
        waitFor("account tab shows the user", () -> "13400000001".equals(text(main, R.id.tv_userName)));

        main.findViewById(R.id.rl_setting).performClick();
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class,
                AccountLoginTest.awaitStarted(main, SettingActivity.class)).setup().get();
        settings.findViewById(R.id.logoutTv).performClick();
        // Runs the work the logout click posted to the main looper, so the assertions below see
        // its result.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(settings.isFinishing());
        assertFalse(UserInfoPrefs.getInstance().isLoginStatus(main));
        assertEquals("", PjbApplication.userId);
        // Logout sends the tab host back to the first tab.
        assertEquals(0, tabs.getCurrentTab());
        screenshot(main, "account-logged-out");
        // Logged out, the account tab leads to sign-up / login instead of the account.
        tabs.getTabWidget().getChildTabViewAt(2).performClick();
        // The tap does not switch tabs; it starts RegistActivity for a result instead.
        assertEquals(0, tabs.getCurrentTab());
        AccountLoginTest.awaitStartedForResult(main, RegistActivity.class);
    }
}
