/*
 * Tests the gesture lock through the real screens. A user logs in by password and draws the same
 * pattern twice on the setup screen that login offers; the login screen finishes once it receives
 * RESULT_OK. The lock is then brought up in one of two ways: by backdating the time the app went
 * to the background and resuming the home screen, or by rerunning the application's onCreate and
 * opening the home screen anew. Patterns are drawn as synthetic touch events through draw. Wrong
 * patterns count down the remaining tries, and after five a dialog appears whose confirm button
 * starts registration for a result.
 */
package com.sz.p2p.pjb.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.TextView;

import com.sz.p2p.pjb.AppTestBase;
import com.sz.p2p.pjb.MainActivity;
import com.sz.p2p.pjb.PjbApplication;
import com.sz.p2p.pjb.R;
import com.sz.p2p.pjb.activity.LoginActivity;
import com.sz.p2p.pjb.activity.RegistActivity;
import com.sz.p2p.pjb.activity.gesture_password.GestureLoginActivity;
import com.sz.p2p.pjb.activity.gesture_password.GestureSettingActivity;
import com.sz.p2p.pjb.custom.GesturePatternView;
import com.sz.p2p.pjb.login.BackgroundPrefs;
import com.sz.p2p.pjb.login.UserInfoPrefs;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** The gesture lock: set after login, asked for after a long stay in the background, unlock. */
public class AccountGestureTest extends AppTestBase {

    /** Cells numbered 0..8 row by row; an L down the left column and along the bottom. */
    private static final int[] GESTURE = {0, 3, 6, 7, 8};

    /** Drags a finger through the given cells of the screen's pattern view. */
    private static void draw(Activity screen, int... cells) {
        // Idling first lets pending layout run, so the view has a size.
        shadowOf(Looper.getMainLooper()).idle();
        GesturePatternView v = screen.findViewById(R.id.gesturePatternView);
        assertTrue("pattern view laid out", v.getWidth() > 0);
        // The 3x3 grid is taken as a centred square on the shorter side, with each cell a third of
        // it.
        float side = Math.min(v.getWidth(), v.getHeight()) / 3f;
        long t = SystemClock.uptimeMillis();
        float x = 0;
        float y = 0;
        for (int i = 0; i < cells.length; i++) {
            // Cell centre example: for a 720x900 view, side is 240, so cell 7 (column 1, row 2)
            // lands at x = 0 + 240·1.5 = 360 and y = 90 + 240·2.5 = 690.
            x = (v.getWidth() - 3 * side) / 2 + side * (cells[i] % 3 + 0.5f);
            y = (v.getHeight() - 3 * side) / 2 + side * (cells[i] / 3 + 0.5f);
            // The first cell presses and the rest move; events are spaced 50 ms apart in event
            // time.
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 50, action, x, y, 0));
        }
        // Lifting at the last point ends the pattern, so the screen evaluates it.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + cells.length * 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** Logs in by password and draws GESTURE twice on the setup screen that follows. */
    private static void loginAndSetGesture(String phone) {
        server.store().addUser(phone, "secret123");
        LoginActivity login = AccountLoginTest.openLogin();
        AccountLoginTest.typeAndLogin(login, phone, "secret123");
        ShadowActivity.IntentForResult offer = AccountLoginTest.awaitStartedForResult(login, GestureSettingActivity.class);
        GestureSettingActivity setting = Robolectric.buildActivity(GestureSettingActivity.class, offer.intent).setup().get();
        draw(setting, GESTURE);
        // After the first drawing, the screen asks for the pattern again.
        assertEquals(setting.getString(R.string.gesture_input_pwd_again),
                ((TextView) setting.findViewById(R.id.promptTv)).getText().toString());
        screenshot(setting, "account-gesture-setting");
        draw(setting, GESTURE);
        assertTrue(setting.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(setting).getResultCode());
        // Robolectric does not deliver the setup screen's result on its own, so it is handed to
        // the login screen here.
        shadowOf(login).receiveResult(offer.intent, Activity.RESULT_OK, null);
        assertTrue(login.isFinishing());
        assertTrue(UserInfoPrefs.getInstance().isGestureEnabled(login));
    }

    /** Home screen sent to the background by Back, brought back after logout_time: the lock is asked for. */
    private static GestureLoginActivity lockAfterBackground() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // The app reads the wall clock, which Robolectric does not move: date the Back logout_time back.
        new BackgroundPrefs().setEnterBackgroundTime(main,
                System.currentTimeMillis() - main.getResources().getInteger(R.integer.logout_time) - 1000);
        // Pausing and then resuming is what lets the home screen see the backdated background
        // time.
        controller.pause().resume();
        return Robolectric.buildActivity(GestureLoginActivity.class, AccountLoginTest.awaitStarted(main, GestureLoginActivity.class)).setup().get();
    }

    /** The app started anew with the lock on: the home screen asks for the gesture first. */
    private static GestureLoginActivity lockOnColdStart() {
        ((PjbApplication) RuntimeEnvironment.getApplication()).onCreate();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        return Robolectric.buildActivity(GestureLoginActivity.class, AccountLoginTest.awaitStarted(main, GestureLoginActivity.class)).setup().get();
    }

    @Test
    public void setGestureThenUnlockWithIt() {
        loginAndSetGesture("13500000001");
        // Kept to show that unlocking replaces the token.
        String oldToken = PjbApplication.userId;
        GestureLoginActivity unlock = lockAfterBackground();

        draw(unlock, 0, 1, 2, 5);
        // One wrong drawing leaves four of the five tries.
        assertEquals("输入错误，您还可以输入4次", ((TextView) unlock.findViewById(R.id.promptTv)).getText().toString());
        screenshot(unlock, "account-gesture-login");

        draw(unlock, GESTURE);
        waitFor("unlocked", unlock::isFinishing);
        assertNotEquals(oldToken, PjbApplication.userId);
        // The new token is held both in memory and in the stored preferences.
        assertEquals(PjbApplication.userId, UserInfoPrefs.getInstance().getAccessToken(unlock));
        assertTrue(UserInfoPrefs.getInstance().isLoginStatus(unlock));
    }

    @Test
    public void fiveWrongPatternsAreRefused() {
        loginAndSetGesture("13500000002");
        GestureLoginActivity unlock = lockOnColdStart();
        for (int i = 0; i < 5; i++) {
            draw(unlock, 2, 4, 6, 7);
        }
        // After five wrong drawings, the count reaches zero and a dialog is showing.
        assertEquals("输入错误，您还可以输入0次", ((TextView) unlock.findViewById(R.id.promptTv)).getText().toString());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        // The dialog's confirm button starts registration with request code 2.
        assertEquals(2, AccountLoginTest.awaitStartedForResult(unlock, RegistActivity.class).requestCode);
    }
}
