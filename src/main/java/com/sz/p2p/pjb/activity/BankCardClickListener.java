/*
 * Handles taps on BankManagerActivity's bank-card list. The tapped row's BankCardEntity decides
 * which card screen opens, and the card's id, bank name, number and status go to that screen as
 * Intent extras.
 */
package com.sz.p2p.pjb.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.sz.p2p.pjb.entity.BankCardEntity;

class BankCardClickListener implements AdapterView.OnItemClickListener {
        final BankManagerActivity activity;

        BankCardClickListener(BankManagerActivity a) { this.activity = a; }

        @Override
        public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
            BankCardEntity cardEntity = (BankCardEntity) parent.getItemAtPosition(position);
            // Only cards whose branch bank name is empty open a screen. A card that already has a
            // branch name only gets the adapter refresh below.
            if (TextUtils.isEmpty(cardEntity.getBranchBankName())) {
                Intent intent = new Intent();
                // Status "1" opens CardManagerAddActivity with Cmd_Type 2. Any other status opens
                // ShowCardActivity with the same extras but no Cmd_Type. getStatus() must not be
                // null here, since equals is called on it.
                if (cardEntity.getStatus().equals("1")) {
                    intent.setClass(activity, CardManagerAddActivity.class);
                    intent.putExtra("Cmd_Type", 2);
                    intent.putExtra("CardId", cardEntity.getBankCardId());
                    intent.putExtra("BankName", cardEntity.getBank_name());
                    intent.putExtra("CardNo", cardEntity.getCardNo());
                    intent.putExtra("CardStatus", cardEntity.getStatus());
                    activity.startActivity(intent);
                } else {
                    intent.setClass(activity, ShowCardActivity.class);
                    intent.putExtra("CardId", cardEntity.getBankCardId());
                    intent.putExtra("BankName", cardEntity.getBank_name());
                    intent.putExtra("CardNo", cardEntity.getCardNo());
                    intent.putExtra("CardStatus", cardEntity.getStatus());
                    activity.startActivity(intent);
                }
            }
            // Runs on every tap, whichever branch was taken.
            activity.adapter.notifyDataSetChanged();
        }
    }
