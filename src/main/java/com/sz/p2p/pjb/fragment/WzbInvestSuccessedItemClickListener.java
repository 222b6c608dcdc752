/*
 * Opens WzbMyInvestDetailFullActivity for a tapped successful Wzb investment row. It passes the
 * borrow title, the borrow id turned into a String by appending it to an empty string, and the
 * constant 1.
 */
package com.sz.p2p.pjb.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.sz.p2p.pjb.activity.WzbMyInvestDetailFullActivity;
import com.sz.p2p.pjb.entity.InvestSucessEntity;

class WzbInvestSuccessedItemClickListener implements AdapterView.OnItemClickListener {
    final WzbInvestSuccessedFragment fragment;

    WzbInvestSuccessedItemClickListener(WzbInvestSuccessedFragment wzbinvestsuccessedfragment) {
        this.fragment = wzbinvestsuccessedfragment;

    }

    public void onItemClick(AdapterView<?> adapterview, View view, int i, long l) {
        InvestSucessEntity investsucessentity = (InvestSucessEntity) adapterview.getItemAtPosition(i);
        WzbMyInvestDetailFullActivity.start(this.fragment.getActivity(), investsucessentity.getBorrowTitle(), (new StringBuilder()).append("").append(investsucessentity.getBorrowID()).toString(), 1);
    }
}
