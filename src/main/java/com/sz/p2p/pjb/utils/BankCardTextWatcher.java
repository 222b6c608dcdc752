package com.sz.p2p.pjb.utils;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * 银行卡号输入框：只保留数字，每 4 位用空格分组，光标停在原来那一位数字之后。
 */
class BankCardTextWatcher implements TextWatcher {
    final EditText editText;

    BankCardTextWatcher(EditText editText) {
        this.editText = editText;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        String text = s.toString();
        int cursor = editText.getSelectionEnd();
        if (cursor < 0 || cursor > text.length()) {
            cursor = text.length();
        }
        int digitsBeforeCursor = 0;
        StringBuilder digits = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (Character.isDigit(c)) {
                digits.append(c);
                if (i < cursor) {
                    digitsBeforeCursor++;
                }
            }
        }
        StringBuilder grouped = new StringBuilder();
        int newCursor = 0;
        for (int i = 0; i < digits.length(); i++) {
            if (i > 0 && i % 4 == 0) {
                grouped.append(' ');
            }
            grouped.append(digits.charAt(i));
            if (i < digitsBeforeCursor) {
                newCursor = grouped.length();
            }
        }
        String formatted = grouped.toString();
        if (!formatted.equals(text)) {
            // replace 会再次触发本回调，此时文字已是分组后的形式，不会再改动。
            s.replace(0, s.length(), formatted);
            editText.setSelection(Math.min(newCursor, formatted.length()));
        }
    }
}
