package com.sz.p2p.pjb.money;

import android.app.Dialog;

import com.sz.p2p.pjb.AppTestBase;
import com.sz.p2p.pjb.MainActivity;
import com.sz.p2p.pjb.PjbApplication;
import com.sz.p2p.pjb.custom.wheel.WheelView;
import com.sz.p2p.pjb.utils.ClickUtils;
import com.sz.p2p.pjb.custom.wheel.adapter.WheelTextAdapter;

import org.junit.Before;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Method;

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
        Store.User u = newUser(phone, balance);
        u.realName = "张三";
        u.idNo = "11010119900307" + phone.substring(7);
        login(phone);
        return u;
    }

    /** The launcher's main screen with the 我的账户 tab picked, its amounts loaded. */
    static ActivityController<MainActivity> openAccountTab() {
        ActivityController<MainActivity> controller = openTabOf(2, com.sz.p2p.pjb.R.id.Tv_recharge);
        MainActivity main = controller.get();
        waitFor("account amounts", () -> PjbApplication.collectedInterest != null
                && !text(main, com.sz.p2p.pjb.R.id.tv_userName).isEmpty());
        forgetStartedScreens();
        return controller;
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
}
