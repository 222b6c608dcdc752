/*
 * Toggles coupon selection on the buy screen's list. A tap on a coupon selects it and refreshes
 * profit with its amount, while a tap on the selected coupon clears the selection and resets
 * profit to 0.
 */
package com.sz.p2p.pjb.activity.yhq;

import android.view.View;
import android.widget.AdapterView;

import com.sz.p2p.pjb.entity.YhqEntity;

/**
 * 功能描述: implements AdapterView.OnItemClickListener 优惠券列表点击监听
 */
class YhqItemClickListener implements AdapterView.OnItemClickListener {
    final YhqBuyActivity activity;

    YhqItemClickListener(YhqBuyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position 0 is skipped and other positions shift down by one into couponList: position 3
        // maps to coupon index 2.
        if (position > 0) {
            int tempPosition = position - 1;
            if (!activity.couponList.isEmpty() && position <= activity.couponList.size()) {
                // Tapping the already selected coupon sets the index to -1, meaning no coupon.
                if (tempPosition == activity.couponAdapter.getSelectedIndex()) {
                    activity.couponAdapter.setSelectedIndex(-1);
                    activity.refreshProfit(0);
                } else {
                    activity.couponAdapter.setSelectedIndex(tempPosition);
                    YhqEntity yhqEntity = activity.couponList.get(tempPosition);
                    activity.refreshProfit(yhqEntity.getAmount());
                }
                // The rows are redrawn so the new selected index shows on screen.
                activity.couponAdapter.notifyDataSetChanged();
            }
        }

    }
}
