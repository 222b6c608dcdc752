package com.sz.p2p.pjb;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.sz.p2p.pjb.activity.LoginActivity;
import com.sz.p2p.pjb.activity.gesture_password.GestureSettingActivity;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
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

    /** Writes the activity's window as target/screens/<name>.png. */
    protected static void screenshot(Activity activity, String name) {
        View v = activity.getWindow().getDecorView();
        if (v.getWidth() == 0) {
            return;
        }
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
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
