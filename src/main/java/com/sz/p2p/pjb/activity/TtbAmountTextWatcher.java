/*
 * Checks the purchase amount typed on TtbDetailBuyActivity against canBuyAmount and previews its
 * profit. It warns when the amount exceeds the limit, using activity.agreed to record that the
 * warning has already been shown.
 */
package com.sz.p2p.pjb.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Toast;

import com.sz.p2p.pjb.utils.CommonUtils;

class TtbAmountTextWatcher implements TextWatcher {
        final TtbDetailBuyActivity activity;

        TtbAmountTextWatcher(TtbDetailBuyActivity a) { this.activity = a; }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
        @Override
        public void beforeTextChanged(CharSequence s, int start, int before, int count) {
        }
        @Override
        public void afterTextChanged(Editable s) {
            // Thousands separators are stripped, so "1,200.5" becomes "1200.5".
            String inputAmount = s.toString().trim().replaceAll(",", "");
            if (!TextUtils.isEmpty(inputAmount)) {
                double inputVal = Float.parseFloat(inputAmount);
                // For example, with canBuyAmount 1000, typing 1200.5 gives 200.5 > 0.001 and shows
                // the toast once. Further keystrokes that stay above the limit are silent.
                if (inputVal - activity.canBuyAmount > 0.001 && !activity.agreed) {
                    activity.agreed = true;
                    Toast.makeText(activity, "购买金额大于剩余金额", Toast.LENGTH_SHORT).show();
                }
                // Clears the flag once the amount is back under the limit plus 0.001, so the next
                // overflow warns again.
                if (inputVal - activity.canBuyAmount < 0.001) activity.agreed = false;
                activity.profitsGetLayout.setVisibility(View.VISIBLE);
                activity.promptProfitText.setText(CommonUtils.formatInterest(inputVal,
                        activity.currentEar, 1.0) + "元");
            } else {
                activity.profitsGetLayout.setVisibility(View.GONE);
                activity.promptProfitText.setText("0元");
            }
        }
    }
