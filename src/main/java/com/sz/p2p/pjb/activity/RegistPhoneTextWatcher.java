/*
 * Formats the registration phone field as 3-4-4 groups by adding or removing a space after the
 * third and eighth characters. It also updates the clear button and toggleState on each change.
 * The setText calls run this watcher again inside itself, but the new length is never 4 or 9, so
 * the nesting stops after one level.
 */
package com.sz.p2p.pjb.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class RegistPhoneTextWatcher implements TextWatcher {
    final RegistActivity activity;
    RegistPhoneTextWatcher(RegistActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        String phoneNum = s.toString();
        int len = phoneNum.length();
        // Length 4 is reached by typing the fourth character or by deleting back to it. "1381"
        // becomes "138 1", and "138 " after a deletion becomes "138". The cursor is then put at
        // the end.
        if (len == 4) {
            if (phoneNum.substring(3).equals(new String(" "))) {
                phoneNum = phoneNum.substring(0, 3);
                activity.userNameEdit.setText(phoneNum);
                activity.userNameEdit.setSelection(phoneNum.length());
            } else {
                phoneNum = phoneNum.substring(0, 3) + " " + phoneNum.substring(3);
                activity.userNameEdit.setText(phoneNum);
                activity.userNameEdit.setSelection(phoneNum.length());
            }
        } else if (len == 9) {
            if (phoneNum.substring(8).equals(new String(" "))) {
                phoneNum = phoneNum.substring(0, 8);
                activity.userNameEdit.setText(phoneNum);
                activity.userNameEdit.setSelection(phoneNum.length());
            } else {
                phoneNum = phoneNum.substring(0, 8) + " " + phoneNum.substring(8);
                activity.userNameEdit.setText(phoneNum);
                activity.userNameEdit.setSelection(phoneNum.length());
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Every edit turns any toggleState except -1 into -2, so -1 is never changed here.
        if (activity.toggleState != -1) {
            activity.toggleState = -2;
        }

        // The clear button shows only while the field holds something other than whitespace.
        if (activity.userNameEdit.getText().toString().trim().equals("")) {
            activity.clearView.setVisibility(View.GONE);
        } else {
            activity.clearView.setVisibility(View.VISIBLE);
        }
    }
}
