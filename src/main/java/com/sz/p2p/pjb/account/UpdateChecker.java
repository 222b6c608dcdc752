/*
 * Checks the server for a newer app version and offers a dialog to uninstall another package.
 * checkUpdates posts platform, version and distributor to the checkUpdates endpoint and leaves the
 * reply to UpdateResponseListener, which builds the update prompt and, through DownloadClick,
 * stores the running APK download in downloadTask. cancelDownload stops that download, while
 * showUninstallDialog, isAppInstalled and uninstallApp let a caller test for a package and ask the
 * user to remove it or quit.
 */
package com.sz.p2p.pjb.account;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sz.p2p.pjb.PjbApplication;
import com.sz.p2p.pjb.R;
import com.sz.p2p.pjb.task.ApkDownloadTask;
import com.sz.p2p.pjb.custom.ContentDialog;
import com.sz.p2p.pjb.config.ApiConfig;
import com.sz.p2p.pjb.net.AuthJsonRequest;
import com.sz.p2p.pjb.utils.RequestManager;

import org.json.JSONObject;

public class UpdateChecker {
    /**
     * Only showUninstallDialog sets this; the update prompt is a local in UpdateResponseListener,
     * so dismissUpdateDialog does not reach it.
     */
    private ContentDialog updateDialog;
    /**
     * Package-private so DownloadClick can cancel and replace it; null before any download and
     * after cancelDownload.
     */
    ApkDownloadTask downloadTask;

    public UpdateChecker() {

    }

    /**
     * mode is passed to the response listener, where 2 makes a reply without a new version show a
     * toast.
     */
    public void checkUpdates(String platform,
                             String versionName,
                             String distributor,
                             final Activity activity,
                             int mode) {
        try {
            StringBuilder requestStr = new StringBuilder();
            // Values go between literal quotes without escaping, so a quote in one makes the
            // JSONObject constructor throw, and the empty catch then ends the call with no request
            // queued.
            requestStr.append("{")
                    .append("\"platform\":\"").append(platform).append("\",")
                    .append("\"version\":\"").append(versionName).append("\",")
                    .append("\"distributor\":\"").append(distributor).append("\"")
                    .append("}");

            JSONObject body = new JSONObject(requestStr.toString());
            // Besides the authorization header and token type, this request also sends the stored
            // avatar URL and device token.
            AuthJsonRequest authJsonRequest = new AuthJsonRequest(ApiConfig.baseUrl + "system/v1/checkUpdates", body,
                    new UpdateResponseListener(this, activity, mode), new UpdateErrorListener(this),
                    PjbApplication.authorizationHeader,PjbApplication.tokenType,PjbApplication.userAvatarUrl,PjbApplication.deviceToken);

            RequestManager.getInstance(activity).addToRequestQueue(
                    authJsonRequest, this);
        } catch (Exception ex) {
        }
    }

    public void cancelDownload() {
        if (downloadTask != null) {
            downloadTask.cancel(true);
            downloadTask = null;
        }
    }

    /**
     * getPackageInfo throws NameNotFoundException for an unknown package, which maps to false; any
     * found package gives true.
     */
    public boolean isAppInstalled(Context context, String PackageName) {
        PackageInfo packageInfo;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(PackageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            packageInfo = null;
            e.printStackTrace();
        }
        if (packageInfo == null) {
            return false;
        } else {
            return true;
        }

    }

    public void dismissUpdateDialog() {
        if (updateDialog != null)
            updateDialog.dismiss();
    }

    public void showUninstallDialog(Context context,
                                    final String packageName) {
        // Reuses the update layout, relabels its title and two buttons and hides the second title;
        // back and outside touch are disabled, so the user must pick ignore, which exits, or
        // uninstall.
        updateDialog = new ContentDialog(
                context, R.style.UpdateCustomDialog,
                R.layout.dialog_update_layout);
        updateDialog.setCancelable(false);
        updateDialog.show();
        Window window = updateDialog.getWindow();

        TextView mdecriptTitle = (TextView) window
                .findViewById(R.id.titleTv);
        TextView mdescript = (TextView) window
                .findViewById(R.id.updateDescTv);

        TextView moMpState = (TextView) window
                .findViewById(R.id.ignoreTv);
        TextView mofficalState = (TextView) window
                .findViewById(R.id.updateTv);

        LinearLayout downloadLinearLayout = (LinearLayout) window.findViewById(R.id.downLl);
        final ProgressBar mDownloadProBar = (ProgressBar) window.findViewById(R.id.downloadProgressBar);
        TextView mdecriptTitle2 = (TextView) window
                .findViewById(R.id.titleTv2);


        mdecriptTitle.setText(context.getString(R.string.uninstall_title));
        mdecriptTitle2.setVisibility(TextView.GONE);
        moMpState.setText(context.getString(R.string.uninstall_ignore));
        mofficalState.setText(context.getString(R.string.uninstall));
        mdescript.setText(context.getString(R.string.uninstall_desc));


        ExitAppClick exitAppClick = new ExitAppClick(this);
        moMpState.setOnClickListener(exitAppClick);

        UninstallClick uninstallClick = new UninstallClick(this, context, packageName);
        mofficalState.setOnClickListener(uninstallClick);

        updateDialog.setCanceledOnTouchOutside(false);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.gravity = Gravity.CENTER;

    }

    public void uninstallApp(Context context, String packageName) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_DELETE);
        // For package com.example.app the URI is package:com.example.app, which ACTION_DELETE
        // hands to the system uninstall prompt.
        intent.setData(Uri.parse("package:" + packageName));
        context.startActivity(intent);
    }
}
