/*
 * Drives a one-second countdown on the product details join button: each message of type 1
 * decrements countDown, shows it after "00:", and reschedules itself until zero, when the button
 * becomes clickable.
 */
package com.sz.p2p.pjb.activity.image;

import android.os.Handler;
import android.os.Message;

import com.sz.p2p.pjb.utils.CommonUtils;

class CountdownHandler extends Handler {

    final LbbProductDetailsActivity activity;

    CountdownHandler(LbbProductDetailsActivity activity) {
        this.activity = activity;
    }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    activity.countDown--;
                    activity.joinView.setText("00:" + CommonUtils.formatDuration(activity.countDown));
                    // Stops at zero: e.g. countDown 1 becomes 0, so no new message is posted and
                    // the join label and click listener are set instead.
                    if (activity.countDown > 0) {
                        Message m = activity.handler.obtainMessage(1);
                        activity.handler.sendMessageDelayed(m, 1000);

                    } else {
                        activity.joinView.setText("立即加入");
                        activity.joinView.setOnClickListener(activity);
                    }
                    break;
            }
            super.handleMessage(msg);
        }
    }
