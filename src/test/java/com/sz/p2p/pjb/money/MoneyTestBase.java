package com.sz.p2p.pjb.money;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TabHost;

import com.sz.p2p.pjb.AppTestBase;
import com.sz.p2p.pjb.MainActivity;
import com.sz.p2p.pjb.PjbApplication;
import com.sz.p2p.pjb.custom.wheel.WheelView;
import com.sz.p2p.pjb.utils.ClickUtils;
import com.sz.p2p.pjb.custom.wheel.adapter.WheelTextAdapter;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import stub.server.Store;

/** What the recharge and withdraw tests share: a user on the server, the account tab, the pickers. */
abstract class MoneyTestBase extends AppTestBase {

    /**
     * The app ignores a tap closer than 800 ms to the one before (ClickUtils). The clock starts
     * anew with each test while that last tap time stays, so it is cleared first.
     */
    @Before
    public void clearLastTap() throws Exception {
        java.lang.reflect.Field last = ClickUtils.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.setLong(null, 0L);
    }

    /** A certified user with this balance, logged in through the real login screen. */
    static Store.User certifiedUser(String phone, String balance) {
        Store store = server.store();
        Store.User u = store.addUser(phone, "abc12345");
        u.realName = "张三";
        u.idNo = "11010119900307" + phone.substring(7);
        if (new BigDecimal(balance).signum() > 0) {
            store.addFund(u, "充值", "recharge", new BigDecimal(balance), BigDecimal.ZERO);
        }
        loginAs(phone, "abc12345");
        forgetStartedScreens();
        return u;
    }

    /** A bound card, as an earlier binding left it. */
    static Store.BankCard card(Store.User u, int bankId, String cardNo, String phone, int branchId) {
        Store store = server.store();
        Store.Bank bank = store.bank(bankId);
        Store.BankCard c = new Store.BankCard();
        c.id = store.nextId();
        c.userId = u.id;
        c.bankId = bankId;
        c.bankName = bank.bankName;
        c.cardNo = cardNo;
        c.mobilePhone = phone;
        for (Store.Branch b : bank.branches) {
            if (b.branchId == branchId) {
                c.branchId = branchId;
                c.branchName = b.branchName;
            }
        }
        store.bankCards.add(c);
        return c;
    }

    /** The launcher's main screen with the 我的账户 tab picked, its amounts loaded. */
    static ActivityController<MainActivity> openAccountTab() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        TabHost tabs = main.findViewById(android.R.id.tabhost);
        tabs.getTabWidget().getChildTabViewAt(2).performClick();
        waitFor("account tab", () -> main.findViewById(com.sz.p2p.pjb.R.id.Tv_recharge) != null);
        waitFor("account amounts", () -> PjbApplication.collectedInterest != null
                && !text(main, com.sz.p2p.pjb.R.id.tv_userName).isEmpty());
        forgetStartedScreens();
        return controller;
    }

    /** Drops the screens started so far (login, gesture offer), so next() sees only what follows. */
    static void forgetStartedScreens() {
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // dropped
        }
    }

    static String text(Activity a, int id) {
        android.widget.TextView tv = a.findViewById(id);
        return tv == null ? "" : tv.getText().toString();
    }

    /** The activity the given one started last, created and resumed as Android would. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T next(Activity from, Class<T> type) {
        waitFor(type.getSimpleName() + " started", () -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        return startFrom(intent, type);
    }

    /** The activity the given one started for a result last (plain starts are skipped). */
    static <T extends Activity> T nextForResult(Activity from, Class<T> type) {
        waitFor(type.getSimpleName() + " started for a result", () -> {
            ShadowActivity.IntentForResult r;
            while ((r = shadowOf(from).peekNextStartedActivityForResult()) != null && r.requestCode < 0) {
                shadowOf(from).getNextStartedActivityForResult();
            }
            return r != null;
        });
        ShadowActivity.IntentForResult r = shadowOf(from).getNextStartedActivityForResult();
        lastRequest = r.intent;
        return startFrom(r.intent, type);
    }

    /** The intent of the last nextForResult, for handing the result back. */
    static Intent lastRequest;

    static <T extends Activity> T startFrom(Intent intent, Class<T> type) {
        if (!type.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("expected " + type.getSimpleName() + " but " + intent.getComponent() + " started");
        }
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** A tap; the app ignores taps closer than 800 ms to the previous one, so time moves on first. */
    static void tap(Activity a, int id) {
        org.robolectric.shadows.ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        a.findViewById(id).performClick();
    }

    static void waitForToast(String text) {
        waitFor("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Turns the wheel of the dialog shown last to the item with this text and confirms. */
    static void pick(int wheelId, String item) throws Exception {
        Dialog d = ShadowDialog.getLatestDialog();
        WheelView wheel = d.findViewById(wheelId);
        turn(wheel, item);
        d.findViewById(com.sz.p2p.pjb.R.id.confirmTv).performClick();
    }

    static void turn(WheelView wheel, String item) throws Exception {
        WheelTextAdapter adapter = (WheelTextAdapter) field(wheel, "viewAdapter");
        Method text = WheelTextAdapter.class.getDeclaredMethod("getItemText", int.class);
        text.setAccessible(true);
        for (int i = 0; i < adapter.getItemsCount(); i++) {
            if (item.equals(String.valueOf(text.invoke(adapter, i)))) {
                wheel.setCurrentItem(i);
                return;
            }
        }
        throw new AssertionError("no " + item + " on the wheel");
    }

    static Object field(Object o, String name) throws Exception {
        java.lang.reflect.Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    /** A field of a screen, e.g. the list a request fills. */
    static Object fieldOf(Object o, String name) {
        try {
            return field(o, name);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** An HTTP call to the backend replacement, as the bank or a browser would make it. */
    static String http(String method, String path, String json) throws Exception {
        return http(method, path, json, null);
    }

    /** The same with the logged-in user's token, as the app sends it. */
    static String userHttp(String method, String path, String json) throws Exception {
        return http(method, path, json, PjbApplication.userName + " " + PjbApplication.userId);
    }

    private static String http(String method, String path, String json, String auth) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(path.startsWith("http") ? path : server.root() + path)
                .openConnection();
        c.setRequestMethod(method);
        if (auth != null) {
            c.setRequestProperty("Authorization", auth);
        }
        if (json != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            try (OutputStream out = c.getOutputStream()) {
                out.write(json.getBytes(StandardCharsets.UTF_8));
            }
        }
        int status = c.getResponseCode();
        try (InputStream in = status < 400 ? c.getInputStream() : c.getErrorStream()) {
            ByteArrayOutputStream b = new ByteArrayOutputStream();
            in.transferTo(b);
            return b.toString("UTF-8");
        }
    }
}
