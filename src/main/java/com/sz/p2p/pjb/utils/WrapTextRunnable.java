/*
 * Rebuilds a TextView's text with explicit line breaks. It measures one character at a time
 * against the width inside the padding, and sets the text back only when it changed.
 */
package com.sz.p2p.pjb.utils;

import android.graphics.Paint;
import android.widget.TextView;

/**
 * Re-breaks a TextView's text by measured width once the view has been laid out.
 */
class WrapTextRunnable implements Runnable {
    final TextView textView;

    WrapTextRunnable(TextView textView) {
        this.textView = textView;
    }

    @Override
    public void run() {
        int width = textView.getWidth() - textView.getPaddingLeft() - textView.getPaddingRight();
        // Before layout the width is zero, so the run does nothing.
        if (width <= 0) {
            return;
        }
        Paint paint = textView.getPaint();
        // The -1 limit keeps trailing empty paragraphs, so blank lines at the end survive.
        String[] paragraphs = textView.getText().toString().replace("\r", "").split("\n", -1);
        StringBuilder result = new StringBuilder();
        for (int p = 0; p < paragraphs.length; p++) {
            String paragraph = paragraphs[p];
            if (p > 0) {
                result.append('\n');
            }
            float lineWidth = 0;
            for (int i = 0; i < paragraph.length(); i++) {
                char c = paragraph.charAt(i);
                float charWidth = paint.measureText(String.valueOf(c));
                // The lineWidth > 0 guard puts a character wider than the line on a line of its
                // own instead of adding an empty line before it.
                if (lineWidth + charWidth > width && lineWidth > 0) {
                    result.append('\n');
                    lineWidth = 0;
                }
                result.append(c);
                lineWidth += charWidth;
            }
        }
        String wrapped = result.toString();
        if (!wrapped.equals(textView.getText().toString())) {
            textView.setText(wrapped);
        }
    }
}
