/*
 * Routes a tap on an investment list row by the item's borrow status; a null item is ignored.
 */
package com.sz.p2p.pjb.activity;

import android.view.View;
import android.widget.AdapterView;

import com.sz.p2p.pjb.entity.WzbInvestEntity;
import com.sz.p2p.pjb.login.UserInfoPrefs;

class WzbInvestsItemClickListener implements AdapterView.OnItemClickListener {
    final WzbInvestsListActivity activity;

    WzbInvestsItemClickListener(WzbInvestsListActivity listActivity) {
        this.activity = listActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        WzbInvestEntity invest = (WzbInvestEntity) parent
                .getItemAtPosition(position);
        if (invest != null) {
            // Status 2 opens the buy screen with 0, the term and the borrow id for a logged-in
            // user, and the registration screen otherwise. Any other status opens WzbOverActivity
            // with the term and borrow id.
            if (invest.getBorrowStatus() == 2) {
                if (!UserInfoPrefs.getInstance().isLoginStatus(this.activity)) {
                    RegistActivity.start3(this.activity);
                } else {
                    WzbBuyActivity.start(this.activity, 0, invest.getTerm(), invest
                            .getBorrowId());
                }
            } else {
                WzbOverActivity.start(this.activity, invest.getTerm(), invest
                        .getBorrowId());
            }
        }
    }
}
