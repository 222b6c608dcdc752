/*
 * Posted once the countdown loop ends; calls the callback's onStart on the handler's thread, if a
 * callback is set.
 */
package com.sz.p2p.pjb.utils;

class FinishRunnable implements Runnable {
    final CountdownThread countdown;

    FinishRunnable(CountdownThread thread) {
        countdown = thread;
    }

    public void run() {
        if (countdown.state.callback != null) {
            countdown.state.callback.onStart();
        }
    }
}
