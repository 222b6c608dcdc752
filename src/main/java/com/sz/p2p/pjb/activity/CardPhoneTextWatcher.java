/*
 * On every text change, writes straight to RechargeAddCardActivity's clearIv field: any non-empty
 * phone number makes the clear icon visible, and deleting the last character hides it.
 */
package com.sz.p2p.pjb.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * 预留手机号输入框有内容时显示清除按钮，清空后隐藏。
 */
class CardPhoneTextWatcher implements TextWatcher {
    final RechargeAddCardActivity activity;

    CardPhoneTextWatcher(RechargeAddCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        activity.clearIv.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
