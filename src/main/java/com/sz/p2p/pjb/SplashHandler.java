/*
 * Drives the splash timing for StartActivity through the HandlerThreadLocal that created it. Each
 * message adds one to the activity's splashTicks and reposts itself 500 ms later until five ticks
 * are reached. It then stops the logo animation and either shows an uninstall prompt for a given
 * package, hiding both layouts, or calls navigateNext.
 */
package com.sz.p2p.pjb;

import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.sz.p2p.pjb.account.UpdateChecker;

/**
 * Splash 页的 Handler：5 次、每次 500ms 的 tick 后停止 logo 帧动画，
 * 已安装 com.p2p.invest.activity 时弹出卸载提示，否则继续启动流程。
 */
class SplashHandler extends Handler {

    final HandlerThreadLocal holder;

    SplashHandler(HandlerThreadLocal holder) {
        super();
        this.holder = holder;
    }


    @Override
    public void handleMessage(Message msg) {
        // startLogoAnimation sends the first message at once. Ticks 0 to 4 each add one and
        // repost, so the sixth message, about 2.5 s later, takes the else branch.
        if (this.holder.activity.splashTicks < 5) {
            this.holder.activity.splashTicks += 1;
            this.sendEmptyMessageDelayed(1, 500);
        } else {
            AnimationDrawable anim = (AnimationDrawable) this.holder.activity.powerImage.getBackground();
            anim.stop();
            // Stored on the activity so PackageRemovedReceiver can dismiss its dialog later; it is
            // null until this point.
            this.holder.activity.appChecker = new UpdateChecker();
            if (this.holder.activity.appChecker.isAppInstalled(this.holder.activity, "com.p2p.invest.activity")) {
                this.holder.activity.appChecker.showUninstallDialog(this.holder.activity, "com.p2p.invest.activity");
                this.holder.activity.firstEnterLayout.setVisibility(View.GONE);
                this.holder.activity.notFirstEnterLayout.setVisibility(View.GONE);
            } else {
                this.holder.activity.navigateNext();
            }
        }
    }

}
