/*
 * Updates the expected-profit label each time the purchase amount field changes, and warns once
 * when the amount goes above the activity's remaining amount. All state is on
 * PpbInvestDetailsBuyActivity: afterTextChanged reads remainAmount, annualRate and deadlineDays,
 * and writes isDataLoaded and two views.
 */
package com.sz.p2p.pjb.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.sz.p2p.pjb.utils.CommonUtils;

class InvestDetailsAmountWatcher implements TextWatcher {
    final PpbInvestDetailsBuyActivity activity;

    InvestDetailsAmountWatcher(PpbInvestDetailsBuyActivity activity)
    {
        this.activity=activity;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Commas are removed first, so grouped input such as "1,500.5" parses as 1500.5.
        String amount = s.toString().trim().replaceAll(",", "");
        if (!TextUtils.isEmpty(amount)) {
            float buyAmount = Float.parseFloat(amount);
            // isDataLoaded works here as a one-shot latch. With remainAmount 1000, typing 1000.5
            // shows the toast and sets the latch, 1000.55 stays silent, and dropping back to 999
            // clears it at the check below. An empty field hides the profit row and resets the
            // label to 0.
            if ((buyAmount - activity.remainAmount) > 0.001 && !activity.isDataLoaded) {
                activity.isDataLoaded = true;
                Toast.makeText(activity, "购买金额大于剩余金额", Toast.LENGTH_SHORT).show();
            }
            if ((buyAmount - activity.remainAmount) < 0.001) {
                activity.isDataLoaded = false;
            }
            activity.profitsGetLayout.setVisibility(RelativeLayout.VISIBLE);
            activity.promptProfitTv.setText(CommonUtils.formatInterest(buyAmount, activity.annualRate, activity.deadlineDays)+"元");
        } else {
            activity.promptProfitTv.setText("0元");
            activity.profitsGetLayout.setVisibility(RelativeLayout.GONE);

        }
    }
}
