/*
 * Runs PollingHelper with a main-looper handler and a recording callback. It checks that a
 * countdown from 3 reports falling or equal ticks on the main thread and then ends exactly once.
 */
package com.sz.p2p.pjb.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.sz.p2p.pjb.image.ImageLoadCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** The SMS and sale countdown ticks on the handler's thread and then finishes once. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PollingHelperTest {

    /**
     * Counts onStart calls in finished, which the test reads as the end signal, and records each
     * onProgress value after checking it arrives on the main looper.
     */
    private static class Recorder implements ImageLoadCallback {
        final List<Integer> ticks = new ArrayList<>();
        int finished;

        @Override
        public void onStart() {
            finished++;
        }

        @Override
        public void onProgress(int process) {
            assertTrue(Looper.myLooper() == Looper.getMainLooper());
            ticks.add(process);
        }
    }

    @Test
    public void countdownTicksAndReachesItsEnd() throws Exception {
        Recorder recorder = new Recorder();
        PollingHelper helper = new PollingHelper(new Handler(Looper.getMainLooper()), recorder);
        helper.startPolling(3);

        // The countdown runs on real time while its callbacks are posted to the main looper, so
        // the test sleeps in 50 ms steps and idles the looper to deliver them, giving up after 10
        // s.
        long deadline = System.currentTimeMillis() + 10000;
        while (recorder.finished == 0 && System.currentTimeMillis() < deadline) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals(1, recorder.finished);
        // Starting at 3 yields two ticks before the end, each no larger than the one before, and
        // the last is at least 1.
        assertEquals(2, recorder.ticks.size());
        for (int i = 1; i < recorder.ticks.size(); i++) {
            assertTrue(recorder.ticks.get(i) <= recorder.ticks.get(i - 1));
        }
        assertTrue(recorder.ticks.get(recorder.ticks.size() - 1) >= 1);
    }
}
