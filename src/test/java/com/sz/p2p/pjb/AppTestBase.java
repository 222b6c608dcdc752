package com.sz.p2p.pjb;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.sz.p2p.pjb.activity.LoginActivity;
import com.sz.p2p.pjb.activity.gesture_password.GestureSettingActivity;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import stub.server.ApiServer;
import stub.server.Store;

/**
 * Base of the screen tests: one backend replacement per test JVM on a free port, with the app's
 * server setting pointed at it before any app class reads it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public abstract class AppTestBase {

    protected static final ApiServer server;

    static {
        try {
            System.setProperty("pjb.server.quiet", "true");
            server = ApiServer.start(0);
            System.setProperty("pjb.server", server.root());
        } catch (Exception e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    /** Runs the main looper until the condition holds; fails after twenty seconds. */
    protected static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * Creates the user on the server if missing, then logs in through the real LoginActivity
     * (typed phone and password, the login button) and skips the gesture setup it offers, as
     * the user's 忽略 does. Afterwards the app holds the user's tokens and login state.
     */
    protected static void loginAs(String phone, String password) {
        Store store = server.store();
        if (store.userByPhone(phone) == null) {
            store.addUser(phone, password);
        }
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.login_userNameEt)).setText(phone);
        ((EditText) login.findViewById(R.id.login_userPwdEt)).setText(password);
        login.findViewById(R.id.login_LoginTv).performClick();
        // Robolectric lists every screen started so far: pass by the others to the gesture offer.
        ShadowActivity.IntentForResult[] offer = new ShadowActivity.IntentForResult[1];
        waitFor("login of " + phone, () -> {
            for (ShadowActivity.IntentForResult next; offer[0] == null
                    && (next = shadowOf(login).getNextStartedActivityForResult()) != null; ) {
                if (next.intent.getComponent() != null && next.intent.getComponent().getClassName()
                        .equals(GestureSettingActivity.class.getName())) {
                    offer[0] = next;
                }
            }
            return login.isFinishing() || offer[0] != null;
        });
        if (offer[0] != null) {
            // LoginActivity offers the gesture setup for result; the user skips it.
            shadowOf(login).receiveResult(offer[0].intent, Activity.RESULT_CANCELED, null);
        }
    }

    /** A user on the server whose balance came from a recharge; a phone another test class used starts anew. */
    protected static Store.User newUser(String phone, String balance) {
        Store store = server.store();
        Store.User u = store.userByPhone(phone);
        if (u == null) {
            u = store.addUser(phone, "abc12345");
        }
        u.usable = BigDecimal.ZERO;
        if (new BigDecimal(balance).signum() > 0) {
            store.addFund(u, "充值", "recharge", new BigDecimal(balance), BigDecimal.ZERO);
        }
        return u;
    }

    /** Logs in through the real login screen; what it started on the way (the gesture setup it offers) is behind us. */
    protected static void login(String phone) {
        loginAs(phone, "abc12345");
        forgetStartedScreens();
    }

    /** A user whose balance came from a recharge, logged in through the real login screen. */
    protected static Store.User userWithBalance(String phone, String balance) {
        Store.User u = newUser(phone, balance);
        login(phone);
        return u;
    }

    /** A bound card, as an earlier binding left it. */
    protected static Store.BankCard card(Store.User u, int bankId, String cardNo, String phone, int branchId) {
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

    /** Drops the screens started so far (login, gesture offer), so next() sees only what follows. */
    protected static void forgetStartedScreens() {
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // dropped
        }
    }

    /** The launcher's main screen with the given tab (1 投资理财, 2 我的账户) picked. */
    protected static MainActivity openTab(int index, int viewInTab) {
        return openTabOf(index, viewInTab).get();
    }

    /** The same, as its controller. */
    protected static ActivityController<MainActivity> openTabOf(int index, int viewInTab) {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        CONTROLLERS.put(main, controller);
        TabHost tabs = main.findViewById(android.R.id.tabhost);
        tabs.getTabWidget().getChildTabViewAt(index).performClick();
        waitFor("tab " + index, () -> main.findViewById(viewInTab) != null);
        return controller;
    }

    /** The activity the given one started last, created and resumed as Android would. */
    protected static <T extends Activity> T next(Activity from, Class<T> type) {
        waitFor(type.getSimpleName() + " started", () -> shadowOf(from).peekNextStartedActivity() != null);
        return startFrom(shadowOf(from).getNextStartedActivity(), type);
    }

    /** The activity the given one started for a result last (plain starts are skipped). */
    protected static <T extends Activity> T nextForResult(Activity from, Class<T> type) {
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
    protected static Intent lastRequest;

    protected static <T extends Activity> T startFrom(Intent intent, Class<T> type) {
        if (!type.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("expected " + type.getSimpleName() + " but " + intent.getComponent() + " started");
        }
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        CONTROLLERS.put(controller.get(), controller);
        return controller.get();
    }

    /** The controllers of the screens opened by openTab and next, for moving them through their lifecycle. */
    protected static final Map<Activity, ActivityController<?>> CONTROLLERS = new HashMap<>();

    @After
    public void forgetScreens() {
        CONTROLLERS.clear();
    }

    /** A tap; the app ignores taps closer than 800 ms to the previous one, so time moves on first. */
    protected static void tap(Activity a, int id) {
        tap(a.findViewById(id));
    }

    protected static void tap(View v) {
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        v.performClick();
    }

    protected static String text(Activity a, int id) {
        TextView tv = a.findViewById(id);
        return tv == null ? "" : tv.getText().toString();
    }

    protected static String text(View row, int id) {
        TextView tv = row.findViewById(id);
        return tv == null ? "" : tv.getText().toString();
    }

    protected static void waitForToast(String text) {
        waitFor("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Rows of a list besides its headers and footers. */
    protected static int rows(ListView list) {
        return list.getAdapter() == null ? 0
                : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /** An HTTP call to the backend replacement, as the bank or a browser would make it. */
    protected static String http(String method, String path, String json) throws Exception {
        return http(method, path, json, null);
    }

    /** The same with the logged-in user's token, as the app sends it. */
    protected static String userHttp(String method, String path, String json) throws Exception {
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

    /** Writes the activity's window as target/screens/<name>.png. */
    protected static void screenshot(Activity activity, String name) {
        View v = activity.getWindow().getDecorView();
        if (v.getWidth() == 0) {
            return;
        }
        write(v, name);
    }

    /** A dialog's window, drawn alone on grey, as target/screens/<name>.png. */
    protected static void screenshot(Dialog dialog, String name) {
        write(dialog.getWindow().getDecorView(), name);
    }

    private static void write(View v, String name) {
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.GRAY);
        v.draw(new Canvas(b));
        File dir = new File("target/screens");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
