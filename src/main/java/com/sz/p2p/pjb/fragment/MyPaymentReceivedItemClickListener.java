/*
 * Opens MyInvestDetailFullActivity for a tapped repayment row, keyed by that row's borrow id.
 */
package com.sz.p2p.pjb.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.sz.p2p.pjb.activity.MyInvestDetailFullActivity;
import com.sz.p2p.pjb.entity.RepaymentEntity;

class MyPaymentReceivedItemClickListener implements AdapterView.OnItemClickListener {
    final MyPaymentReceivedFragment fragment;

    MyPaymentReceivedItemClickListener(MyPaymentReceivedFragment mypaymentreceivedfragment) {
        this.fragment = mypaymentreceivedfragment;

    }

    public void onItemClick(AdapterView<?> adapterview, View view, int i, long l) {
        RepaymentEntity repaymententity = (RepaymentEntity) adapterview.getItemAtPosition(i);
        Intent intent = new Intent(this.fragment.getActivity(), MyInvestDetailFullActivity.class);
        // Unlike the status-based choice for successful investments, every repayment row opens the
        // full detail screen, with getBorrowID's value stored under InvestId as is.
        intent.putExtra("InvestId", repaymententity.getBorrowID());
        this.fragment.getActivity().startActivity(intent);

    }
}
