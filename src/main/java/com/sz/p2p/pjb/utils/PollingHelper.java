/*
 * Keeps a handler, an image-load callback, a count and a running flag in package-visible fields.
 * startPolling stores the count, sets the flag and starts the CountdownThread built with this
 * helper. stopPolling only clears the flag and does not interrupt the thread.
 */
package com.sz.p2p.pjb.utils;

import android.os.Handler;

import com.sz.p2p.pjb.image.ImageLoadCallback;

public class PollingHelper {

    private Thread thread;

    Handler handler;

    ImageLoadCallback callback;

    int count = 0;

    boolean running = true;

    public PollingHelper(Handler handler, ImageLoadCallback callback) {
        this.handler = handler;
        this.callback = callback;
    }

    public void stopPolling() {
        running = false;
    }

    public void startPolling(int count) {
        this.count = count;
        running = true;
        if (thread == null) {
            thread = new CountdownThread(this);
        }
        thread.start();
    }
}
