/*
 * Formats the recharge amount field with thousands separators while the user types, and shows the
 * balance the account will have after the recharge. Everything runs in onTextChanged, which calls
 * setText on the same field and so runs again inside itself. lastLength keeps that nested call
 * from formatting the text a second time.
 */
package com.sz.p2p.pjb.activity;

import android.text.Editable;
import android.text.TextWatcher;

import com.sz.p2p.pjb.PjbApplication;
import com.sz.p2p.pjb.utils.CommonUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;

class RechargeAmountWatcher implements TextWatcher {
    final RechargeActivity activity;
    private int lastLength = 0;

    RechargeAmountWatcher(RechargeActivity activity){
        this.activity=activity;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        try {
            // count 1 means one character was inserted. Typing "5" into an empty field: length 1
            // differs from lastLength 0, so lastLength becomes 1 and setText runs. The nested call
            // sees length 1 equal to lastLength 1 and returns at once.
            if (count == 1) {
                String a = s.toString();
                int length = a.length();
                if (length == lastLength) {
                    return;
                }
                lastLength = length;
                a = a.replaceAll(",", "");
                a = CommonUtils.formatWithCommas(a);
                activity.rechargeAmountEt.setText(a);
                activity.rechargeAmountEt.setSelection(a.length());
            }
            // count 0 with text left means a deletion. If reformatting changed the length, the
            // cursor is moved back one more place, so it stays next to the digit it was beside.
            if (count == 0 && s.length() != 0) {
                String a = s.toString();
                int length = a.length();
                if (length == lastLength) {
                    return;
                }
                a = a.replaceAll(",", "");
                a = CommonUtils.formatWithCommas(a);
                if (a.length() != length) {
                    activity.rechargeAmountEt.setText(a);
                    activity.rechargeAmountEt.setSelection(start - 1);
                } else {
                    activity.rechargeAmountEt.setText(a);
                    activity.rechargeAmountEt.setSelection(start);
                }
            } else {
                // Every call that is not a deletion ends here, including the outer insert call
                // after its setText. So lastLength only holds its value across the nested
                // callback.
                lastLength = 0;
            }
            // Commas are removed so that BigDecimal can parse the amount. An empty field shows
            // just the current available balance.
            String money = s.toString().replaceAll(",", "");
            BigDecimal balance;
            if (money.equals("")) {
                balance = new BigDecimal(Float.valueOf(PjbApplication.availableBalance));
            } else {
                // The balance goes through float before BigDecimal, so its exact binary value is
                // added. setScale(2, HALF_UP) then rounds, for example 100.5 plus 20 gives 120.50.
                // Any parse failure is swallowed and leaves balanceTv unchanged.
                balance = new BigDecimal(Float
                        .valueOf(PjbApplication.availableBalance))
                        .add(new BigDecimal(money));
            }
            activity.balanceTv.setText("可用余额将有："
                    + CommonUtils.formatWithCommas(balance.setScale(2, RoundingMode.HALF_UP).toPlainString()));
        }catch (Exception e){
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
