/*
 * Runs the app's entry screens against the test server: the splash and four-page guide on a first
 * run with its activation request, a later run that lands on the home tab with the server's
 * banners and fund rate, switching among the three main tabs logged out and then logged in, and
 * the update offer with its package download. Expected values are computed from the server store
 * rather than written in, so the checks follow the data it holds. startAndPassSplash has to come
 * before any check on where the splash leads, since the next screen is chosen only after its
 * ticks.
 */
package com.sz.p2p.pjb.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TabWidget;
import android.widget.TextView;

import com.sz.p2p.pjb.AppTestBase;
import com.sz.p2p.pjb.MainActivity;
import com.sz.p2p.pjb.PjbApplication;
import com.sz.p2p.pjb.R;
import com.sz.p2p.pjb.StartActivity;
import com.sz.p2p.pjb.activity.RegistActivity;
import com.sz.p2p.pjb.entity.MainPageBannerEntity_V3_0;
import com.sz.p2p.pjb.utils.DeviceUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stub.server.Store;

/** The start: splash and guide on a first run, the main tabs, the update offer. */
public class StartTest extends AppTestBase {

    /** The splash ticks five times every 500 ms before it moves on. */
    private static StartActivity startAndPassSplash() {
        // Marked as mounted before the activity is built, so code that checks external storage
        // during start finds it available.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        // Three seconds of main-looper time covers the five 500 ms ticks (2.5 s) with margin; the
        // looper's clock is advanced rather than waited on.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        return start;
    }

    private static List<String> serverBannerTitles(String place) {
        List<String> titles = new ArrayList<>();
        for (Store.Banner b : server.store().banners) {
            // The store's order is kept, because the banner list is compared with this result
            // position by position.
            if (b.places.contains(place)) titles.add(b.title);
        }
        return titles;
    }

    private static Object wrapped(ListView list) {
        // The list has header views, so its adapter is a HeaderViewListAdapter; unwrapping it
        // gives counts and positions of the data items alone.
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }

    @Test
    public void firstRunShowsGuideAndSendsActivation() {
        StartActivity start = startAndPassSplash();
        assertEquals(View.VISIBLE, start.findViewById(R.id.firstEnterFl).getVisibility());
        ViewPager pager = start.findViewById(R.id.viewPager);
        // The guide has four pages, so index 3 below is the last one.
        assertEquals(4, pager.getAdapter().getCount());
        String device = DeviceUtil.getDeviceId(start);
        // The activation is sent in the background and stored under the device id, with the app's
        // channel name as its referral.
        waitFor("activation on the server", () -> server.store().activations.containsKey(device));
        assertEquals(PjbApplication.channelName, server.store().activations.get(device).referral);
        screenshot(start, "start_guide");

        // Jumps without smooth scrolling; the idle lets the pager lay out the pages around the new
        // position.
        pager.setCurrentItem(3, false);
        shadowOf(Looper.getMainLooper()).idle();
        View register = null;
        // The pager also keeps neighbouring pages as children, so the last page is found as the
        // one whose iv1 register button is visible, not by child index.
        for (int i = 0; i < pager.getChildCount(); i++) {
            View iv1 = pager.getChildAt(i).findViewById(R.id.iv1);
            if (iv1.getVisibility() == View.VISIBLE) register = iv1;
        }
        assertNotNull("the last page shows 立即注册", register);
        screenshot(start, "start_guide_last");
        register.performClick();
        // MainActivity underneath, RegistActivity on top.
        List<String> started = new ArrayList<>();
        // Drains every intent the click started; exactly two are expected, MainActivity and
        // RegistActivity, in either order.
        for (Intent i; (i = shadowOf(start).getNextStartedActivity()) != null; ) started.add(i.getComponent().getClassName());
        assertTrue(started.toString(), started.contains(MainActivity.class.getName())
                && started.contains(RegistActivity.class.getName()) && started.size() == 2);
        assertTrue(start.isFinishing());
    }

    @Test
    public void laterRunLandsOnHomeWithServerBanners() {
        // commit writes synchronously, so the flag is stored before StartActivity reads it and
        // goes to MainActivity instead of the guide.
        RuntimeEnvironment.getApplication().getSharedPreferences(StartActivity.FIRST_ENTER, Context.MODE_PRIVATE)
                .edit().putBoolean(StartActivity.FIRST_ENTER, false).commit();
        StartActivity start = startAndPassSplash();
        MainActivity main = next(start, MainActivity.class);
        assertTrue(start.isFinishing());

        ListView list = main.findViewById(R.id.refreshListView);
        List<String> expected = serverBannerTitles("index");
        // Waits until the data adapter holds exactly as many banners as the server has for the
        // index place.
        waitFor("home banners", () -> ((android.widget.Adapter) wrapped(list)).getCount() == expected.size());
        android.widget.Adapter banners = (android.widget.Adapter) wrapped(list);
        for (int i = 0; i < expected.size(); i++) {
            assertEquals(expected.get(i), ((MainPageBannerEntity_V3_0) banners.getItem(i)).title);
        }
        Store.OpenFund fund = server.store().openFunds.get(0);
        // The rate shows two decimals and a percent sign, e.g. current_ear 7.5 becomes 7.50%.
        assertEquals(String.format("%.2f%%", fund.current_ear),
                ((TextView) main.findViewById(R.id.ttbProfitTv)).getText().toString());
        screenshot(main, "start_home");
    }

    @Test
    public void switchingTabs() {
        // No login here, so the account tab starts out logged out.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TabWidget tabs = main.findViewById(android.R.id.tabs);
        String[] titles = {"首页", "投资理财", "我的账户"};
        for (int i = 0; i < 3; i++) {
            assertEquals(titles[i], ((TextView) tabs.getChildTabViewAt(i).findViewById(R.id.tabTitleTv)).getText());
        }

        tabs.getChildTabViewAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment invest = main.getSupportFragmentManager().findFragmentByTag(MainActivity.TAB_INVEST);
        ListView products = invest.getView().findViewById(R.id.refreshListView);
        int expected = 0;
        // The invest list should hold every fixed product except kind xsb, plus each hbb product
        // whose remaining amount is above zero; the expected count is built from the store by that
        // rule.
        for (Store.FixedProduct p : server.store().fixedProducts) if (!p.kind.equals("xsb")) expected++;
        for (Store.HbbProduct p : server.store().hbbProducts) if (p.remaining().signum() > 0) expected++;
        final int count = expected;
        waitFor("products", () -> ((android.widget.Adapter) wrapped(products)).getCount() == count);
        screenshot(main, "start_invest");

        // Logged out, 我的账户 asks for registration or login first.
        tabs.getChildTabViewAt(2).performClick();
        // Logged out, the tap starts RegistActivity for a result and the tab host stays on tab 1.
        assertEquals(RegistActivity.class.getName(),
                shadowOf(main).getNextStartedActivityForResult().intent.getComponent().getClassName());
        assertEquals(1, ((android.widget.TabHost) main.findViewById(android.R.id.tabhost)).getCurrentTab());

        // After logging in, the same tap shows the account fragment.
        loginAs("13900001111", "abc12345");
        tabs.getChildTabViewAt(2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View account = main.getSupportFragmentManager().findFragmentByTag(MainActivity.TAB_MY_ACCOUNT).getView();
        waitFor("account name", () -> "13900001111".equals(((TextView) account.findViewById(R.id.tv_userName)).getText().toString()));
        Store.User u = server.store().userByPhone("13900001111");
        int coupons = 0;
        // Counts the user's coupons with status 0 that expire after the store's clock; the shown
        // count must equal this number.
        for (Store.Coupon k : server.store().of(server.store().coupons, u)) {
            if (k.status == 0 && k.expiresAt > server.store().now()) coupons++;
        }
        String couponText = String.valueOf(coupons);
        waitFor("coupon count", () -> couponText.equals(((TextView) account.findViewById(R.id.tv_yhq_count)).getText().toString()));
        screenshot(main, "start_account");

        tabs.getChildTabViewAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Back on tab 0, the main page fragment is visible again.
        assertTrue(main.getSupportFragmentManager().findFragmentByTag(MainActivity.TAB_MAIN_PAGE).isVisible());
    }

    @Test
    public void updateDialogWhenServerOffersNewerVersion() throws Exception {
        // System properties make the test server offer a newer version and its change log; the
        // finally block clears them so later tests are offered no update.
        System.setProperty("pjb.server.latestVersion", "9.9.9");
        System.setProperty("pjb.server.latestChangeLog", "全新首页，投资更便捷");
        try {
            ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            waitFor("update dialog", () -> updateDialog() != null);
            Dialog dialog = updateDialog();
            assertEquals("全新首页，投资更便捷", ((TextView) dialog.findViewById(R.id.updateDescTv)).getText().toString());
            screenshot(dialog, "start_update_dialog");

            dialog.findViewById(R.id.updateTv).performClick();
            // The update button downloads the package to PJB/apk/<version>.apk on external
            // storage, which is why storage is marked mounted.
            File apk = new File(Environment.getExternalStorageDirectory(), "PJB/apk/9.9.9.apk");
            waitFor("downloaded package", apk::exists);
            assertTrue(main.getWindow() != null);
        } finally {
            System.clearProperty("pjb.server.latestVersion");
            System.clearProperty("pjb.server.latestChangeLog");
        }
    }

    /** The showing dialog with the update text; the loading dialog of the tabs may come after it. */
    private static Dialog updateDialog() {
        // Searches all shown dialogs instead of taking the latest one, returning the first still
        // showing that holds updateDescTv, or null while none does.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.findViewById(R.id.updateDescTv) != null) return d;
        }
        return null;
    }
}
