/*
 * Formats and checks the buy amount as it is typed. onTextChanged rewrites the field with comma
 * grouping and caps it at upperLimit. afterTextChanged strips the commas again, then enables
 * confirm, shows the layout and requests a profit preview.
 */
package com.sz.p2p.pjb.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.Toast;

import com.sz.p2p.pjb.account.InvestRequests;
import com.sz.p2p.pjb.utils.CommonUtils;

class WzbAmountTextWatcher implements TextWatcher {
    final WzbBuyActivity activity;
    /**
     * Text length at the last reformat. setText fires onTextChanged again, and this check keeps a
     * one-character nested call from reformatting.
     */
    private int lastLength;

    WzbAmountTextWatcher(WzbBuyActivity buyActivity) {
        this.activity = buyActivity;
        lastLength = 0;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        String amount = editable.toString().trim().replaceAll(",", "");
        if (!TextUtils.isEmpty(amount)) {
            // Amounts over upperLimit skip the profit preview but still enable confirm.
            int value = Integer.parseInt(amount);
            if (value - this.activity.upperLimit <= 0) {
                new InvestRequests().loadProfitPreview(this.activity.allProfitText, this.activity.activityRef
                        .get(), amount, this.activity.wzbId);
            }
            this.activity.confirmText.setEnabled(true);
            // 0 is View.VISIBLE; the 8 below is View.GONE.
            this.activity.benxiLayout.setVisibility(0);
            this.activity.rengouLayout.setSelected(true);
            return;
        }
        this.activity.confirmText.setEnabled(false);
        this.activity.benxiLayout.setVisibility(8);
        this.activity.allProfitText.setText("¥0.00 - 0.00");
    }

    @Override
    public void beforeTextChanged(CharSequence text, int start,
                                  int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int before,
                              int count) {
        // count is 1 when a single character was typed; pastes and deletions skip formatting.
        if (count == 1) {
            String input = text.toString();
            int length = input.length();
            if (length != this.lastLength) {
                this.lastLength = length;
                String digits = input.replaceAll(",", "");
                // Example: with upperLimit 50000 and digits 60000, the difference of 10000 is
                // positive, so the field resets to the formatted limit with the cursor at the end
                // and a toast reports the excess.
                if (Integer.parseInt(digits) - this.activity.upperLimit > 0) {
                    String maxText = CommonUtils.formatWithCommas(String.valueOf(this.activity.upperLimit));
                    this.activity.amountInput.setText(maxText);
                    this.activity.amountInput.setSelection(maxText.length());
                    this.lastLength = (-1 + this.lastLength);
                    Toast.makeText(this.activity.activityRef.get(), "您输入的购买金额已超出上限", 0).show();
                    return;
                }
                String formatted = CommonUtils.formatWithCommas(digits);
                this.activity.amountInput.setText(formatted);
                this.activity.amountInput.setSelection(formatted.length());
            }
        }
    }
}
