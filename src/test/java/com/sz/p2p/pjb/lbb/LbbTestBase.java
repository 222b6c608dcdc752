package com.sz.p2p.pjb.lbb;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.sz.p2p.pjb.AppTestBase;
import com.sz.p2p.pjb.MainActivity;
import com.sz.p2p.pjb.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import stub.server.Store;

/** What the lbb tests share: a user with 乐券, the main screen's tabs, moving between screens. */
abstract class LbbTestBase extends AppTestBase {

    /** A user holding the 乐券 sign-up brings, logged in through the real login screen. */
    static Store.User userWithVoucher(String phone) {
        Store store = server.store();
        Store.User u = store.addUser(phone, "abc12345");
        store.grantCoupons(u, "signup");
        login(phone);
        return u;
    }

    /** Logs in through the real login screen; what it started on the way (the gesture setup it offers) is behind us. */
    static void login(String phone) {
        loginAs(phone, "abc12345");
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // skipped, as the user did
        }
    }

    /** The launcher's main screen with the given tab (1 投资理财, 2 我的账户) picked. */
    static MainActivity openTab(int index, int viewInTab) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TabHost tabs = main.findViewById(android.R.id.tabhost);
        tabs.getTabWidget().getChildTabViewAt(index).performClick();
        waitFor("tab " + index, () -> main.findViewById(viewInTab) != null);
        return main;
    }

    /** The activity the given one started last, created and resumed as Android would. */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull(type.getSimpleName() + " was not started", intent);
        if (!type.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("expected " + type.getSimpleName() + " but " + intent.getComponent() + " started");
        }
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** A tap; time moves on first, as between a user's taps. */
    static void tap(Activity a, int id) {
        tap(a.findViewById(id));
    }

    static void tap(View v) {
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        v.performClick();
    }

    /** A tap on the list's row for the given adapter position (headers included). */
    static void tapRow(Activity a, int listId, int position) {
        ListView list = a.findViewById(listId);
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        list.performItemClick(null, position, position);
    }

    static String text(Activity a, int id) {
        TextView tv = a.findViewById(id);
        return tv == null ? "" : tv.getText().toString();
    }

    static void waitForToast(String text) {
        waitFor("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Rows of a list besides its headers and footers. */
    static int rows(Activity a, int listId) {
        ListView list = a.findViewById(listId);
        return list.getAdapter() == null ? 0
                : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    static final int PRODUCTS = R.id.refreshListView;
}
