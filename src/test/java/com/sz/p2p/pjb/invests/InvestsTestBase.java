package com.sz.p2p.pjb.invests;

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
import com.sz.p2p.pjb.PjbApplication;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.Predicate;

import stub.server.Store;

/** What the 玩赚宝 and my-investment tests share: a user with money, the tabs, moving between screens. */
abstract class InvestsTestBase extends AppTestBase {

    /** A user whose balance came from a recharge, logged in through the real login screen. */
    static Store.User userWithBalance(String phone, String balance) {
        Store store = server.store();
        Store.User u = store.addUser(phone, "abc12345");
        if (new BigDecimal(balance).signum() > 0) {
            store.addFund(u, "充值", "recharge", new BigDecimal(balance), BigDecimal.ZERO);
        }
        loginAs(phone, "abc12345");
        // What the login screen started (the gesture setup the user skipped) is behind us.
        while (shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // drained
        }
        return u;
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
        ShadowSystemClock.advanceBy(Duration.ofSeconds(4));
        v.performClick();
    }

    /** Waits for a row of the list whose item matches, then taps it. */
    @SuppressWarnings("unchecked")
    static <T> T tapRow(ListView list, Class<T> type, Predicate<T> which) {
        int[] found = {-1};
        waitFor("a row in the list", () -> {
            for (int i = 0; i < list.getCount(); i++) {
                Object item = list.getItemAtPosition(i);
                if (type.isInstance(item) && which.test((T) item)) {
                    found[0] = i;
                    return true;
                }
            }
            return false;
        });
        ShadowSystemClock.advanceBy(Duration.ofSeconds(4));
        list.performItemClick(null, found[0], found[0]);
        return (T) list.getItemAtPosition(found[0]);
    }

    /** The rows the list shows, headers left out. */
    static int rows(ListView list) {
        return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    static String text(Activity a, int id) {
        TextView tv = a.findViewById(id);
        return tv == null ? "" : tv.getText().toString();
    }

    static String text(View row, int id) {
        TextView tv = row.findViewById(id);
        return tv == null ? "" : tv.getText().toString();
    }

    /** A call to the backend replacement with the logged-in user's token, as the app sends it. */
    static String userHttp(String path, String json) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.root() + path).openConnection();
        c.setRequestMethod("POST");
        c.setRequestProperty("Authorization", PjbApplication.userName + " " + PjbApplication.userId);
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json; charset=utf-8");
        try (OutputStream out = c.getOutputStream()) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        }
        int status = c.getResponseCode();
        try (InputStream in = status < 400 ? c.getInputStream() : c.getErrorStream()) {
            ByteArrayOutputStream b = new ByteArrayOutputStream();
            in.transferTo(b);
            return b.toString("UTF-8");
        }
    }

    /** The user's stored purchases of one kind, newest last. */
    static java.util.List<Store.Investment> investments(Store.User u, String kind) {
        java.util.List<Store.Investment> out = new java.util.ArrayList<>();
        for (Store.Investment i : server.store().of(server.store().investments, u)) {
            if (kind.equals(i.kind)) out.add(i);
        }
        return out;
    }
}
