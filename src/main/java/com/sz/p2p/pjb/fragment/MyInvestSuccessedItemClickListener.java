/*
 * Opens a detail screen for a tapped successful-investment row, choosing the screen from the
 * entry's status.
 */
package com.sz.p2p.pjb.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.sz.p2p.pjb.activity.MyInvestDetailActivity;
import com.sz.p2p.pjb.activity.MyInvestDetailFullActivity;
import com.sz.p2p.pjb.entity.InvestSucessEntity;

class MyInvestSuccessedItemClickListener implements AdapterView.OnItemClickListener {
    final MyInvestSuccessedFragment fragment;

    MyInvestSuccessedItemClickListener(MyInvestSuccessedFragment myinvestsuccessedfragment) {
        this.fragment = myinvestsuccessedfragment;

    }

    @Override
    public void onItemClick(AdapterView<?> adapterview, View view, int i, long l) {
        InvestSucessEntity investsucessentity = (InvestSucessEntity) adapterview.getItemAtPosition(i);
        // Status 1, 2 or 3 opens MyInvestDetailActivity, which gets the borrow id twice: under
        // Index in its own type and under InvestId as a String, with the title under Title.
        if (investsucessentity.getStatus() == 1 || investsucessentity.getStatus() == 2 || investsucessentity.getStatus() == 3) {
            Intent intent = new Intent(this.fragment.getActivity(), MyInvestDetailActivity.class);
            intent.putExtra("Index", investsucessentity.getBorrowID());
            intent.putExtra("Title", investsucessentity.getBorrowTitle());
            intent.putExtra("InvestId", (new StringBuilder()).append("").append(investsucessentity.getBorrowID()).toString());
            this.fragment.getActivity().startActivity(intent);
            return;
        } else {
            // Every other status opens MyInvestDetailFullActivity with only the InvestId string;
            // for example, borrow id 42 is sent as "42".
            Intent intent = new Intent(this.fragment.getActivity(), MyInvestDetailFullActivity.class);
            intent.putExtra("InvestId", (new StringBuilder()).append("").append(investsucessentity.getBorrowID()).toString());
            this.fragment.getActivity().startActivity(intent);
            return;
        }
    }
}
