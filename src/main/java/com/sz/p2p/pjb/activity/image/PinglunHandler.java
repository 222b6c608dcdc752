package com.sz.p2p.pjb.activity.image;

import android.os.Handler;
import android.os.Message;

/**
 * Reloads the comments after a comment was posted (message code 1, sent by CommentSubmitListener).
 */
class PinglunHandler extends Handler {

    final LbbPinglunActivity activity;

    PinglunHandler(LbbPinglunActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                // Same as RefreshThread, but on the main thread, since loading shows a dialog.
                activity.pageSize = 5;
                activity.loadComments(true, activity);
                break;
        }
        super.handleMessage(msg);
    }
}
