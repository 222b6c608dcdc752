/*
 * Turns the update-check reply into a user prompt. When result.newVersion is present it shows a
 * non-cancelable dialog with the change log, wiring the ignore button to ForceUpdateClick and the
 * update button to DownloadClick. When it is absent, mode 2 gets an up-to-date toast and other
 * modes get nothing. The click listeners read this listener's activity and its owning
 * UpdateChecker.
 */
package com.sz.p2p.pjb.account;

import android.app.Activity;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.sz.p2p.pjb.R;
import com.sz.p2p.pjb.custom.ContentDialog;
import com.sz.p2p.pjb.network.ApiRequest;

import org.json.JSONObject;

class UpdateResponseListener implements ApiRequest.ResponseListener {
    final UpdateChecker owner;
    final Activity activity;
    final int mode;

    UpdateResponseListener(UpdateChecker owner, Activity activity, int mode) {
        this.owner = owner;
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public void onResponse(Object response) {
        // The cast sits outside the try in handleUpdateResponse, so a reply that is not a
        // JSONObject throws here.
        JSONObject reponseJObj = (JSONObject) response;
        handleUpdateResponse(reponseJObj);
    }

    public void handleUpdateResponse(JSONObject response) {
        try {
            JSONObject resultObj = response.optJSONObject("result");
            // isNull is true when newVersion is missing or JSON null; a missing result leaves
            // resultObj null, and the resulting exception is printed by the catch.
            if (!resultObj.isNull("newVersion")) {
                String downloadURL = resultObj.optString("downloadURL");
                final String newVersion = resultObj.optString("newVersion");
                // optBoolean defaults to false, so without forceUpdate the ignore button just
                // closes the dialog, while {"newVersion":"2.0","forceUpdate":true} makes it quit
                // the app.
                final boolean forceUpdate = resultObj.optBoolean("forceUpdate");
                String changeLog = resultObj.optString("changeLog");

                final ContentDialog updateDialog = new ContentDialog(
                        activity, R.style.UpdateCustomDialog,
                        R.layout.dialog_update_layout);
                updateDialog.setCancelable(false);
                updateDialog.show();
                Window window = updateDialog.getWindow();


                TextView mdescript = (TextView) window
                        .findViewById(R.id.updateDescTv);
                TextView moMpState = (TextView) window
                        .findViewById(R.id.ignoreTv);
                TextView mofficalState = (TextView) window
                        .findViewById(R.id.updateTv);
                LinearLayout downloadLinearLayout = (LinearLayout) window.findViewById(R.id.downLl);
                final ProgressBar mDownloadProBar = (ProgressBar) window.findViewById(R.id.downloadProgressBar);

                mdescript.setText(changeLog);

                ForceUpdateClick ignoreClick = new ForceUpdateClick(this, forceUpdate, updateDialog);
                moMpState.setOnClickListener(ignoreClick);

                final String downloadURL2 = downloadURL;
                final String version = newVersion;

                // The download row and progress bar are passed so DownloadClick can hide the one
                // and show the other.
                DownloadClick downloadClick = new DownloadClick(this, version, downloadURL2, downloadLinearLayout, mDownloadProBar);
                mofficalState.setOnClickListener(downloadClick);

                updateDialog.setCanceledOnTouchOutside(false);
                WindowManager.LayoutParams wl = window.getAttributes();
                wl.gravity = Gravity.CENTER;
            } else if (mode == 2) {
                Toast.makeText(activity, "已是最新版本！", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
