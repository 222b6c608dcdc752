package com.sz.p2p.pjb.settings;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.sz.p2p.pjb.AppTestBase;
import com.sz.p2p.pjb.MainActivity;
import com.sz.p2p.pjb.R;
import com.sz.p2p.pjb.activity.SettingActivity;

/** The account tab and the screens behind it, as the user walks there. */
abstract class SettingsTestBase extends AppTestBase {

    /** The launcher's main screen showing the 我的账户 tab. */
    static MainActivity openAccountTab() {
        return openTab(2, R.id.rl_setting);
    }

    /** 我的账户 → 设置. */
    static SettingActivity openSettings() {
        MainActivity main = openAccountTab();
        main.findViewById(R.id.rl_setting).performClick();
        return next(main, SettingActivity.class);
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
    static void shot(Dialog d, String name) {
        waitFor("layout", () -> true);
        screenshot(d, name);
    }

    static void type(Activity a, int id, String s) {
        ((TextView) a.findViewById(id)).setText(s);
    }

    static void type(Dialog d, int id, String s) {
        ((TextView) d.findViewById(id)).setText(s);
    }
}
