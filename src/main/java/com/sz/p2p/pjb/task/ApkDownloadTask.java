package com.sz.p2p.pjb.task;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载更新检查给出的安装包到 外部存储/PJB/apk/&lt;版本号&gt;.apk，在进度条上显示进度，
 * 完成后打开系统安装界面；失败时恢复按钮并提示。
 */
public class ApkDownloadTask extends AsyncTask<Void, Integer, File> {

    private static final int TIMEOUT_MS = 15000;

    private final String downloadUrl;
    private final String version;
    private final LinearLayout buttonLayout;
    private final ProgressBar progressBar;
    private final Activity activity;

    public ApkDownloadTask(String downloadUrl, String version, LinearLayout buttonLayout,
                           ProgressBar progressBar, Activity activity) {
        this.downloadUrl = downloadUrl;
        this.version = version;
        this.buttonLayout = buttonLayout;
        this.progressBar = progressBar;
        this.activity = activity;
    }

    @Override
    protected void onPreExecute() {
        progressBar.setIndeterminate(false);
        progressBar.setMax(100);
        progressBar.setProgress(0);
    }

    @Override
    protected File doInBackground(Void... params) {
        File apkFile = new File(Environment.getExternalStorageDirectory(), "PJB/apk/" + version + ".apk");
        File partFile = new File(apkFile.getPath() + ".part");
        HttpURLConnection connection = null;
        InputStream in = null;
        OutputStream out = null;
        try {
            apkFile.getParentFile().mkdirs();
            connection = (HttpURLConnection) new URL(downloadUrl).openConnection();
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            long total = connection.getContentLength();
            in = connection.getInputStream();
            out = new FileOutputStream(partFile);
            byte[] buffer = new byte[8192];
            long done = 0;
            int lastPercent = -1;
            int n;
            while ((n = in.read(buffer)) != -1) {
                if (isCancelled()) {
                    return null;
                }
                out.write(buffer, 0, n);
                done += n;
                if (total > 0) {
                    int percent = (int) (done * 100 / total);
                    if (percent != lastPercent) {
                        lastPercent = percent;
                        publishProgress(percent);
                    }
                }
            }
            out.close();
            out = null;
            if (apkFile.exists()) {
                apkFile.delete();
            }
            return partFile.renameTo(apkFile) ? apkFile : null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            closeQuietly(in);
            closeQuietly(out);
            if (connection != null) {
                connection.disconnect();
            }
            if (partFile.exists() && !apkFile.exists()) {
                partFile.delete();
            }
        }
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        progressBar.setProgress(values[0]);
    }

    @Override
    protected void onPostExecute(File apkFile) {
        if (apkFile == null) {
            restoreButtons();
            Toast.makeText(activity, "下载失败，请稍后重试", Toast.LENGTH_SHORT).show();
            return;
        }
        progressBar.setProgress(100);
        install(apkFile);
    }

    private void restoreButtons() {
        progressBar.setVisibility(ProgressBar.GONE);
        buttonLayout.setVisibility(LinearLayout.VISIBLE);
    }

    /** 打开系统安装界面；Android 7.0 起文件经 FileProvider（授权 包名.fileprovider）交给安装器。 */
    private void install(File apkFile) {
        try {
            Uri uri;
            Intent intent = new Intent(Intent.ACTION_VIEW);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", apkFile);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                uri = Uri.fromFile(apkFile);
            }
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            restoreButtons();
            Toast.makeText(activity, "安装包已下载到" + apkFile.getPath() + "，请手动安装", Toast.LENGTH_LONG).show();
        }
    }

    private static void closeQuietly(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
