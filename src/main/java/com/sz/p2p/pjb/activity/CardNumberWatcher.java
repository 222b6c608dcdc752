/*
 * On every text change, writes straight to WithDrawAddCardNewActivity's clearTv field: any
 * non-empty card number makes the clear control visible, and deleting the last character hides it.
 */
package com.sz.p2p.pjb.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * 卡号输入框有内容时显示清除按钮，清空后隐藏。
 */
class CardNumberWatcher implements TextWatcher {
    final WithDrawAddCardNewActivity activity;

    CardNumberWatcher(WithDrawAddCardNewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        activity.clearTv.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
