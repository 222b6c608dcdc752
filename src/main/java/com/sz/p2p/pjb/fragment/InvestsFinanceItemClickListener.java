/*
 * Routes a tap on an investment list row to a buy screen chosen by the item's type. A Wzb item
 * opens WzbBuyActivity directly for a logged-in user; otherwise the registration screen opens for
 * a result with request code 1. Any other non-null item opens the standard detail screen.
 */
package com.sz.p2p.pjb.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.sz.p2p.pjb.MainActivity;
import com.sz.p2p.pjb.activity.NewStandardDetailsBuyActivity;
import com.sz.p2p.pjb.activity.RegistActivity;
import com.sz.p2p.pjb.activity.WzbBuyActivity;
import com.sz.p2p.pjb.entity.InvestEntity;
import com.sz.p2p.pjb.entity.WzbInvestEntity;
import com.sz.p2p.pjb.login.UserInfoPrefs;

class InvestsFinanceItemClickListener implements AdapterView.OnItemClickListener {
    final InvestsFinanceFragment fragment;

    InvestsFinanceItemClickListener( InvestsFinanceFragment iinvestsfinancefragment) {
        this.fragment = iinvestsfinancefragment;

    }

    @Override
    public void onItemClick(AdapterView<?> adapterview, View view, int i, long l) {
        Object item = adapterview.getItemAtPosition(i);
        if(item != null) {
            if(item instanceof WzbInvestEntity) {
                WzbInvestEntity wzbinvestentity = (WzbInvestEntity)item;
                if(UserInfoPrefs.getInstance().isLoginStatus(this.fragment.getActivity())) {
                    WzbBuyActivity.start(this.fragment.getActivity(), 0, "", wzbinvestentity.getBorrowId());
                    return;
                } else {
                    Intent intent = new Intent(this.fragment.getActivity(), RegistActivity.class);
                    intent.putExtra("NeedCallBack", true);
                    // The borrow id travels through the static MainActivity.buyAmount, not through
                    // the intent extras, and stays there after this method returns.
                    MainActivity.buyAmount = wzbinvestentity.getBorrowId();
                    this.fragment.getActivity().startActivityForResult(intent, 1);
                    return;
                }
            } else {
                // Any item that is not a WzbInvestEntity is cast to InvestEntity, so the adapter
                // must hold only these two types.
                InvestEntity investentity = (InvestEntity)item;
                NewStandardDetailsBuyActivity.start(this.fragment.getActivity(), investentity.getId(), investentity.getBorrowTitle());
                return;
            }
        } else {
            return;
        }
    }
}
