/*
 * Drives a cold start from end to end. It builds whatever activity the manifest names as the
 * launcher, lets time pass through the splash and guide screens, and enters the home screen
 * through the guide's visible entry button. It then opens the invest tab and, while logged out,
 * taps the account tab and builds the registration screen that tab requests. Robolectric only
 * records activity starts, so each started activity is built by hand from its recorded intent.
 * Screenshots are taken after idling so that delayed work has already run.
 */
package com.sz.p2p.pjb;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TabWidget;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.time.Duration;

/**
 * Starts the app the way Android does: Robolectric builds the manifest's application
 * (PjbApplication), then the manifest's launcher activity; walks splash, guide and the three tabs
 * against the backend replacement and writes each screen to target/screens/launch_*.png.
 * Run: mvn -q test -Dtest=LaunchApp
 */
public class LaunchApp extends AppTestBase {

    @Test
    public void launch() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // as on a phone
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof PjbApplication);
        // Resolving the launcher through the package manager ties the test to the manifest rather
        // than to a class name.
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> launcherClass =
                Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class);
        Activity start = Robolectric.buildActivity(launcherClass, launcher).setup().get();
        screenshot(start, "launch_1_splash");

        idle(3);
        screenshot(start, "launch_2_guide");
        ViewPager guide = start.findViewById(R.id.viewPager);
        // Jumping straight to page index 3 without smooth scrolling, then idling, settles the
        // pager on the last page.
        guide.setCurrentItem(3, false);
        idle(0);
        screenshot(start, "launch_3_guide_last");
        // The pager keeps more than one page as children, so only the page whose entry view is
        // visible gets clicked.
        for (int i = 0; i < guide.getChildCount(); i++) {
            View enter = guide.getChildAt(i).findViewById(R.id.iv2);
            if (enter.getVisibility() == View.VISIBLE) enter.performClick();
        }

        Activity main = Robolectric.buildActivity(MainActivity.class, shadowOf(start).getNextStartedActivity())
                .setup().get();
        waitFor("home banners", () -> main.findViewById(R.id.ttbProfitTv).isShown());
        idle(1);
        screenshot(main, "launch_4_home");
        TabWidget tabs = main.findViewById(android.R.id.tabs);
        tabs.getChildTabViewAt(1).performClick();
        waitFor("products", () -> main.findViewById(R.id.ttbLl).isShown());
        idle(1);
        screenshot(main, "launch_5_invest");

        // Logged out, 我的账户 opens registration first.
        tabs.getChildTabViewAt(2).performClick();
        // The account tab starts registration for a result, so its intent is read from the
        // for-result queue, not the plain one.
        Intent regist = shadowOf(main).getNextStartedActivityForResult().intent;
        Activity registActivity = Robolectric.buildActivity(
                Class.forName(regist.getComponent().getClassName()).asSubclass(Activity.class), regist).setup().get();
        idle(1);
        screenshot(registActivity, "launch_6_regist");
    }

    private static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }
}
