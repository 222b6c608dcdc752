/*
 * Posted once per countdown step. It reads the shared count when it runs, not when posted, and
 * passes it to onProgress.
 */
package com.sz.p2p.pjb.utils;

class TickRunnable implements Runnable {
    final CountdownThread countdown;

    TickRunnable(CountdownThread thread) {
        countdown = thread;
    }

    public void run() {
        if (countdown.state.callback != null) {
            countdown.state.callback.onProgress(countdown.state.count);
        }
    }
}
