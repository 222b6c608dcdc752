package com.sz.p2p.pjb.settings;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.content.Intent;
import android.widget.TabHost;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;

import com.sz.p2p.pjb.AppTestBase;
import com.sz.p2p.pjb.MainActivity;
import com.sz.p2p.pjb.R;
import com.sz.p2p.pjb.activity.SettingActivity;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The account tab and the screens behind it, as the user walks there. */
abstract class SettingsTestBase extends AppTestBase {

    /** The launcher's main screen showing the 我的账户 tab. */
    static MainActivity openAccountTab() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        CONTROLLERS.put(main, controller);
        TabHost tabs = main.findViewById(android.R.id.tabhost);
        tabs.getTabWidget().getChildTabViewAt(2).performClick();
        waitFor("account tab", () -> main.findViewById(R.id.rl_setting) != null);
        return main;
    }

    /** 我的账户 → 设置. */
    static SettingActivity openSettings() {
        MainActivity main = openAccountTab();
        main.findViewById(R.id.rl_setting).performClick();
        return next(main, SettingActivity.class);
    }

    /** The activity the given one started last, created and resumed as Android would. */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull(type.getSimpleName() + " was not started", intent);
        if (!type.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("expected " + type.getSimpleName() + " but " + intent.getComponent() + " started");
        }
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        CONTROLLERS.put(controller.get(), controller);
        return controller.get();
    }

    private static final Map<Activity, ActivityController<?>> CONTROLLERS = new HashMap<>();

    @After
    public void forgetScreens() {
        CONTROLLERS.clear();
    }

    /** The user comes back to this screen from the one above it. */
    static void comeBack(Activity a) {
        CONTROLLERS.get(a).pause().stop().restart().start().resume();
    }

    /** The screen as it shows once laid out again. */
    static void shot(Activity a, String name) {
        waitFor("layout", () -> true);
        screenshot(a, name);
    }

    /** A dialog's window, drawn alone, as target/screens/<name>.png. */
    static void shot(Dialog d, String name) throws Exception {
        waitFor("layout", () -> true);
        View v = d.getWindow().getDecorView();
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.GRAY);
        v.draw(new Canvas(b));
        new File("target/screens").mkdirs();
        try (FileOutputStream out = new FileOutputStream("target/screens/" + name + ".png")) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    static void waitForToast(String text) {
        waitFor("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static void type(Activity a, int id, String s) {
        ((TextView) a.findViewById(id)).setText(s);
    }

    static void type(Dialog d, int id, String s) {
        ((TextView) d.findViewById(id)).setText(s);
    }
}
