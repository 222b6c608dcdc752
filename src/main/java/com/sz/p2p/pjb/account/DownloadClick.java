/*
 * Handles a tap on the update dialog's download button: when external storage is mounted it
 * prepares a folder for the APK, replaces any download task held by the UpdateChecker, swaps the
 * button row for the progress bar and starts an ApkDownloadTask; otherwise it shows a toast.
 */
package com.sz.p2p.pjb.account;

import android.os.Environment;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.sz.p2p.pjb.task.ApkDownloadTask;

import java.io.File;

class DownloadClick implements View.OnClickListener {
    final UpdateResponseListener owner;
    final String version;
    final String downloadUrl;
    final LinearLayout layout;
    final ProgressBar progressBar;

    DownloadClick(UpdateResponseListener owner, String version, String downloadUrl, LinearLayout layout, ProgressBar progressBar) {
        this.owner = owner;
        this.version = version;
        this.downloadUrl = downloadUrl;
        this.layout = layout;
        this.progressBar = progressBar;
    }

    @Override
    public void onClick(View view) {
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            StringBuilder savePathBuilder = new StringBuilder(Environment
                    .getExternalStorageDirectory().toString());
            // For version 2.1 the path is <external storage>/PJB/apk/2.1.apk; only its parent
            // folders are created here.
            savePathBuilder.append(
                    "/PJB").append(
                    "/apk").append("/").append(version).append(".apk");
            File savePath = new File(savePathBuilder.toString());
            savePath.getParentFile().mkdirs();

            // The task lives on the UpdateChecker (owner.owner), so a second tap cancels the
            // earlier download before starting another, and cancelDownload can stop it later.
            if (owner.owner.downloadTask != null) {
                owner.owner.downloadTask.cancel(true);
                owner.owner.downloadTask = null;
            }

            owner.owner.downloadTask = new ApkDownloadTask(downloadUrl, version, layout, progressBar, owner.activity);
            layout.setVisibility(LinearLayout.GONE);
            progressBar.setVisibility(ProgressBar.VISIBLE);
            owner.owner.downloadTask.execute();
        } else {
            Toast.makeText(owner.activity,
                    "外部存储不可用！", Toast.LENGTH_SHORT)
                    .show();
        }

    }
}
