package com.sz.p2p.pjb.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * Watches the login name: shows the clear button while the field holds text. Unlike
 * RegistPhoneTextWatcher it inserts no spaces, since the field also takes user names and
 * LoginActivity sends the text as typed.
 */
class UserNameTextWatcher implements TextWatcher {
    final LoginActivity activity;
    UserNameTextWatcher(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Editing the name marks gestureState -2 unless it is -1.
        if (activity.gestureState != -1) {
            activity.gestureState = -2;
        }

        // The clear button is shown only while the field has non-blank text.
        if (activity.userNameEt.getText().toString().trim().equals("")) {
            activity.clearTv.setVisibility(View.GONE);
        } else {
            activity.clearTv.setVisibility(View.VISIBLE);
        }
    }
}
