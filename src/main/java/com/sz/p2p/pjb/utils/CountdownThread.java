package com.sz.p2p.pjb.utils;

class CountdownThread extends Thread {
    final PollingHelper state;

    CountdownThread(PollingHelper helper) {
        state = helper;
    }

    public void run() {
        try {
            // Runs on its own thread and posts each tick to the handler, so callbacks run on the
            // handler's thread. The loop stops before count reaches 1.
            while (state.count > 1 && state.running) {
                state.handler.post(new TickRunnable(this));
                state.count--;
                sleep(1000);
            }
            // Finish is posted even when running was cleared, so stopping early still delivers
            // the finish callback (onStart).
            state.handler.post(new FinishRunnable(this));
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
}
