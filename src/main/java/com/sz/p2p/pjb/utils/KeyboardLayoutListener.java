/*
 * On every global layout of the view tree, compares the window's visible display frame with the
 * watched view's height. It reports the hidden height and a shown/hidden flag to the listener, and
 * does so on each pass, even when nothing changed.
 */
package com.sz.p2p.pjb.utils;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * 键盘变化事件监听
 *
 */
final class KeyboardLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final View view;
    final SoftKeyboardUtil.KeyboardListener listener;

    KeyboardLayoutListener(final View view, final SoftKeyboardUtil.KeyboardListener listener) {
        this.view = view;
        this.listener = listener;
    }

    @Override
    public void onGlobalLayout() {
        final Rect r = new Rect();
        view.getWindowVisibleDisplayFrame(r);

        int screenHeight = view.getHeight();
        int visibleHeight = r.bottom - r.top;
        // Example: a 1920 px view with a 1200 px visible frame gives 0.625, so the keyboard counts
        // as visible and 720 is reported.
        double proportion = (double) visibleHeight / screenHeight;
        // 可见区域不超过80%时认为键盘弹出
        boolean visible = !(proportion > 0.80d);
        listener.onKeyboardChanged(screenHeight - visibleHeight, visible);
    }
}
