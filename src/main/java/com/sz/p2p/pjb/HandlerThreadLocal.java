/*
 * Gives each thread its own SplashHandler, created lazily on the first get(); the no-argument
 * Handler constructor binds it to that thread's Looper.
 */
package com.sz.p2p.pjb;

import android.os.Handler;

/**
 * 每线程一个 SplashHandler 实例的 ThreadLocal 容器。
 */
class HandlerThreadLocal extends ThreadLocal<Handler> {

    final StartActivity activity;

    HandlerThreadLocal(StartActivity host) {
        super();
        this.activity = host;
    }

    @Override
    protected Handler initialValue() {
        return this.createHandler();
    }

    protected Handler createHandler() {

        return new SplashHandler(this);
    }

}
