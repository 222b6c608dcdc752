/*
 * Click handler for the coupon screen's top-bar right text: each click calls requestCoupon on
 * YhqListActivity, which fetches the rules page address.
 */
package com.sz.p2p.pjb.activity.yhq;

import android.view.View;

/**
 * 功能描述:implements View.OnClickListener 优惠券规则说明点击
 */
class YhqHelpClickListener implements View.OnClickListener {
    final YhqListActivity activity;

    YhqHelpClickListener(YhqListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.requestCoupon();
    }
}
