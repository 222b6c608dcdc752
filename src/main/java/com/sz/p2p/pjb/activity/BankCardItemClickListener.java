/*
 * Handles a tap on a bank card row of the withdraw screen. A card with no branch bank name opens
 * the add-card screen so it can be completed, and any other card becomes the selected card. The
 * list adapter is refreshed in both cases.
 */
package com.sz.p2p.pjb.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.sz.p2p.pjb.entity.BankCardEntity;

class BankCardItemClickListener implements AdapterView.OnItemClickListener {
    final WithDrawNewActivity activity;

    BankCardItemClickListener(WithDrawNewActivity withDrawActivity) {
        this.activity = withDrawActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        BankCardEntity card = (BankCardEntity) parent.getItemAtPosition(position);
        // TextUtils.isEmpty treats both null and "" as missing, so either case opens the
        // completion screen.
        if (TextUtils.isEmpty(card.getBranchBankName())) {
            Intent intent = new Intent(this.activity, WithDrawAddCardNewActivity.class);
            intent.putExtra("Cmd_Type", 2);
            intent.putExtra("CardId", card.getBankCardId());
            intent.putExtra("BankName", card.getBank_name());
            intent.putExtra("CardNo", card.getCardNo());
            this.activity.startActivity(intent);
        } else {
            this.activity.selectCard(card);
        }
        this.activity.adapter.notifyDataSetChanged();
    }
}
