/*
 * Opens WzbMyInvestDetailFullActivity for a tapped repayment row in the Wzb payment list.
 */
package com.sz.p2p.pjb.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.sz.p2p.pjb.activity.WzbMyInvestDetailFullActivity;
import com.sz.p2p.pjb.entity.RepaymentEntity;

class WzbPaymentReceivedItemClickListener implements AdapterView.OnItemClickListener {
    final WzbPaymentReceivedFragment fragment;

    WzbPaymentReceivedItemClickListener(WzbPaymentReceivedFragment wzbPaymentreceivedfragment) {
        this.fragment = wzbPaymentreceivedfragment;

    }

    @Override
    public void onItemClick(AdapterView<?> adapterview, View view, int i, long l) {
        RepaymentEntity repaymententity = (RepaymentEntity) adapterview.getItemAtPosition(i);
        // This opens the same screen as the successful-investment listener, but the last argument
        // is 2 instead of 1 and the borrow id is passed as returned, not rebuilt as a String.
        WzbMyInvestDetailFullActivity.start(this.fragment.getActivity(), repaymententity.getBorrowTitle(), repaymententity.getBorrowID(), 2);
    }
}
