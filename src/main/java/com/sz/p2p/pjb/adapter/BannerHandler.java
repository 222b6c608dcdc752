/*
 * Counts down the owning adapter's banner entities: each handled message lowers every positive
 * remainTime by one, and it does not redraw any view.
 */
package com.sz.p2p.pjb.adapter;

import android.os.Handler;
import android.os.Message;

import com.sz.p2p.pjb.entity.MainPageBannerEntity_V3_0;

class BannerHandler extends Handler
{
    final MainBannerAdapter owner;
    BannerHandler(MainBannerAdapter owner) {
        super();
     this.owner=owner;
    }

    @Override
    public void handleMessage(Message msg)
    {
        if (owner.entities != null)
        {
            int size = owner.entities.size();
            for (int i = 0; i < size; i++)
            {
                int second = ((MainPageBannerEntity_V3_0) owner.entities.get(i)).remainTime;
                if (second > 0)
                {
                    ((MainPageBannerEntity_V3_0) owner.entities.get(i)).remainTime--;
                }
            }
            // Schedules the next tick one second later. When entities is null nothing is posted,
            // so the countdown stops until the adapter posts message 1 again.
            sendEmptyMessageDelayed(1, 1000);
        }
    }
}
