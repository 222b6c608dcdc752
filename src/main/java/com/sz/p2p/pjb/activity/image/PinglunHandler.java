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
                // Same as RefreshThread, but on the main thread, since loading shows a dialog. The
                // dialog of the comment just sent is dismissed but not yet removed, and the loading
                // dialog shows (and sends) nothing while it is there: let its removal happen first.
                activity.getSupportFragmentManager().executePendingTransactions();
                activity.pageSize = 5;
                activity.loadComments(true, activity);
                break;
        }
        super.handleMessage(msg);
    }
}
