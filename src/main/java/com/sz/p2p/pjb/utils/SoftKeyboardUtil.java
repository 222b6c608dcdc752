/*
 * Lets an Activity receive keyboard show and hide callbacks by attaching a KeyboardLayoutListener
 * to its window's decor view.
 */
package com.sz.p2p.pjb.utils;

import android.app.Activity;
import android.view.View;

/**
 * 检测软键盘工具类
 *
 */
public class SoftKeyboardUtil {

    public static final String TAG = "SoftKeyboardUtil";

    public interface KeyboardListener {

        /**
         * 当键盘高度变化时回调该函数
         *
         * @param keyboardHeight 键盘高度，可能为0
         * @param keyboardVisible true:键盘可见，false:键盘已隐藏
         */
        void onKeyboardChanged(int keyboardHeight, boolean keyboardVisible);
    }

    public static void setKeyboardListener(Activity activity, final KeyboardListener listener) {
        final View decorView = activity.getWindow().getDecorView();
        // Each call adds another observer listener, so calling it twice makes the callback fire
        // twice per layout pass.
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(new KeyboardLayoutListener(decorView, listener));
    }

}
