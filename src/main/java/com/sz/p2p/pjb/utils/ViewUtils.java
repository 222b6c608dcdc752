/*
 * Two view helpers: one converts dp to pixels, and the other posts a WrapTextRunnable to the
 * view's queue to re-break its text.
 */
package com.sz.p2p.pjb.utils;

import android.content.Context;
import android.widget.TextView;

/**
 * 视图工具：dp 转像素，文字按控件宽度重新断行。
 */
public class ViewUtils {

    /** dp 转为像素（四舍五入）。 */
    public static int dpToPx(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 rounds to the nearest pixel: 3dp at density 1.5 gives 4.5 + 0.5, so 5px.
        return (int) (dp * density + 0.5f);
    }

    /**
     * 按控件可用宽度逐字测量并在放不下时换行，使中英文、标点混排时每行都排满；
     * 控件尚未测量时等布局完成后再处理。原有的换行保留。
     */
    public static void wrapTextLines(TextView textView) {
        textView.post(new WrapTextRunnable(textView));
    }
}
