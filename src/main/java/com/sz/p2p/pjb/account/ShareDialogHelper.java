/*
 * Shows a share dialog with two tappable rows and reports share results. Both show methods inflate
 * the same layout, attach one click listener to each row carrying the title, message, image URL
 * and target URL, and leave the dialog cancelable by back but not by touching outside. The inner
 * ShareResultListener is created by those click listeners through this helper, which is why each
 * of them keeps a reference to it.
 */
package com.sz.p2p.pjb.account;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.sz.p2p.pjb.R;
import com.sz.p2p.pjb.custom.ContentDialog;
import com.umeng.socialize.controller.listener.SocializeListeners;

public class ShareDialogHelper {
    /**
     * Result callback for a share; the context must be an Activity, because a status of 200 casts
     * it and finishes it after a toast.
     */
    class ShareResultListener implements SocializeListeners.SnsPostListener {
        private Context context;

        public ShareResultListener(Context context) {
            this.context = context;
        }

        @Override
        public void a() {
        }

        @Override
        public void a(com.umeng.socialize.bean.q platform, int statusCode, com.umeng.socialize.bean.az entity) {
            if (statusCode == 200) {
                Toast.makeText(context, "分享成功 ", Toast.LENGTH_SHORT).show();
                ((Activity) context).finish();
            } else {
                // Every other status shows a failure toast, and only -101 adds a specific reason
                // to it.
                String eMsg = "";
                if (statusCode == -101) {
                    eMsg = "没有授权";
                }
                Toast.makeText(context, "分享失败 " + eMsg, Toast.LENGTH_SHORT).show();
            }
        }
    }

    public ShareDialogHelper() {
    }

    public void showShareDialog(Context context, String msg, String title, String imgUrl, String url) {
        ContentDialog dialog = new ContentDialog(context,
                R.style.UpdateCustomDialog, R.layout.dialog_wzb_share);
        dialog.setCancelable(true);
        dialog.show();
        Window window = dialog.getWindow();
        RelativeLayout mWxFriendShare = (RelativeLayout) window.findViewById(R.id.shareWxFriendRl);
        RelativeLayout mWxShare = (RelativeLayout) window.findViewById(R.id.shareWxRl);
        // The shareWxFriendRl row gets WxMomentsShareClick and shareWxRl gets WxFriendShareClick;
        // the two constructors take image URL and target URL in opposite order, and each call here
        // matches its own.
        mWxFriendShare.setOnClickListener(new WxMomentsShareClick(this, context, title, msg, imgUrl, url));
        mWxShare.setOnClickListener(new WxFriendShareClick(this, context, title, msg, url, imgUrl));
        dialog.setCanceledOnTouchOutside(false);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.gravity = Gravity.CENTER;
    }

    public void showShareDialogAlt(Context context, String msg, String title, String imgUrl, String url) {
        ContentDialog dialog = new ContentDialog(context,
                R.style.UpdateCustomDialog, R.layout.dialog_wzb_share);
        dialog.setCancelable(true);
        dialog.show();
        Window window = dialog.getWindow();
        RelativeLayout mWxFriendShare = (RelativeLayout) window.findViewById(R.id.shareWxFriendRl);
        RelativeLayout mWxShare = (RelativeLayout) window.findViewById(R.id.shareWxRl);
        // Same as showShareDialog, but with the Alt listener classes.
        mWxFriendShare.setOnClickListener(new WxMomentsShareAltClick(this, context, title, msg, imgUrl, url));
        mWxShare.setOnClickListener(new WxFriendShareAltClick(this, context, title, msg, url, imgUrl));
        dialog.setCanceledOnTouchOutside(false);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.gravity = Gravity.CENTER;
    }
}
