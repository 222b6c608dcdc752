/*
 * Cancellation signal for uploads that reports cancelled once the activity's isDestroyed flag is
 * set, tying uploads to the screen's lifetime.
 */
package com.sz.p2p.pjb.activity.image;

import com.qiniu.android.storage.UpCancellationSignal;

class UploadCancelSignal implements UpCancellationSignal {
    final LbbApplyForActivity activity;

    UploadCancelSignal(LbbApplyForActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean isCancelled() {
        return activity.isDestroyed;
    }
}
