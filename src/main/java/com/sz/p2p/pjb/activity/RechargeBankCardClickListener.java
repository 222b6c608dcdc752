/*
 * Decides what happens when a bank card is tapped on the recharge screen. It either sends the user
 * to RechargeSupplementActivity to add the missing card details, or selects the card for the
 * recharge.
 */
package com.sz.p2p.pjb.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.sz.p2p.pjb.entity.BankCardEntity;
import com.sz.p2p.pjb.login.UserInfoPrefs;

class RechargeBankCardClickListener implements AdapterView.OnItemClickListener {
    final RechargeActivity activity;

    RechargeBankCardClickListener(RechargeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        BankCardEntity entity = (BankCardEntity) parent.getItemAtPosition(position);
        // The supplement screen opens only when the card has no mobile phone and the user is
        // certified. An uncertified user's card is selected even without a phone number. The
        // extras carry the bank, card id, card number and the user's real name and id card number
        // from UserInfoPrefs, under the keys given here.
        if (TextUtils.isEmpty(entity.getMobilePhone()) && UserInfoPrefs.getInstance().isIfCertified(activity)) {
            Intent i = new Intent(activity, RechargeSupplementActivity.class);
            i.putExtra("CmdType", "2");
            i.putExtra("bankName", entity.getBank_name());
            i.putExtra("cardId", entity.getBankCardId());
            i.putExtra("USER_NAME", UserInfoPrefs.getInstance().getRealName(activity));
            i.putExtra("USER_ID", UserInfoPrefs.getInstance().getIdcardNo(activity));
            i.putExtra("Bank_Card_No", entity.getCardNo());
            activity.startActivity(i);
        } else {
            activity.selectCard(entity);
        }
    }
}
