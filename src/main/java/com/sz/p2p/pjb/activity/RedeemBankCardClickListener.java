/*
 * Decides what happens when a bank card is tapped on the redeem screen. A card with no branch bank
 * name goes to WithDrawAddCardNewActivity to be completed, and any other card is selected. The
 * list is refreshed in both cases.
 */
package com.sz.p2p.pjb.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.sz.p2p.pjb.entity.BankCardEntity;

class RedeemBankCardClickListener implements AdapterView.OnItemClickListener {
    final RedeemNewActivity activity;

    RedeemBankCardClickListener(RedeemNewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        BankCardEntity card = (BankCardEntity) parent.getItemAtPosition(position);
        boolean isBranchBankNameEmpty = TextUtils.isEmpty(card.getBranchBankName());
        if (isBranchBankNameEmpty) {
            Intent intent = new Intent(activity, WithDrawAddCardNewActivity.class);
            // Cmd_Type is put as int 2, and the card's id, bank name and number go with it, under
            // the keys given here.
            intent.putExtra("Cmd_Type", 2);
            intent.putExtra("CardId", card.getBankCardId());
            intent.putExtra("BankName", card.getBank_name());
            intent.putExtra("CardNo", card.getCardNo());
            activity.startActivity(intent);
        } else {
            activity.selectCard(card);
        }
        // Runs in both branches, so the adapter redraws whatever selectCard may have changed.
        activity.bankCardAdapter.notifyDataSetChanged();


    }
}
