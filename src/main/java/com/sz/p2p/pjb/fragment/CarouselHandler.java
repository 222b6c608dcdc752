/*
 * Auto-advances the banner carousel of InvestsFinanceFragment. Each message moves its bannerPager
 * forward one page and posts itself again after 3000 ms, so one first message keeps the loop
 * going. The loop stops once autoScrollEnabled is false, bannerViews is empty, or an exception
 * skips the repost.
 */
package com.sz.p2p.pjb.fragment;

import android.os.Handler;
import android.os.Message;

/**
 * @desc 轮播图Handler
 */
class CarouselHandler extends Handler {

    private final InvestsFinanceFragment fragment;

    CarouselHandler(InvestsFinanceFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        try {
            if (fragment.autoScrollEnabled) {
                final int size = fragment.bannerViews.size();
                if (size > 0) {
                    // 每次都把offset++，不足3个时对Size取模
                    int next;
                    // With 2 banners and offset 1 the next index wraps to 0; with three or more
                    // the offset just keeps growing.
                    if (size >= 3) {
                        next = fragment.bannerLoopOffset + 1;
                    } else {
                        next = (fragment.bannerLoopOffset + 1) % size;
                    }
                    fragment.bannerLoopOffset = next;
                    // 滚动一次
                    fragment.bannerPager.setCurrentItem(next, true);
                    // 再次触发消息
                    sendEmptyMessageDelayed(0, 3000);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
