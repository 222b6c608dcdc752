/*
 * Handles a successful avatar upload. It saves the returned image address in UserInfoPrefs, shows
 * a confirmation toast, and broadcasts a refresh so other screens can update the header. The
 * activity's contextRef must still hold a context for the save and the broadcast.
 */
package com.sz.p2p.pjb.activity;

import android.content.Intent;
import android.widget.Toast;

import com.sz.p2p.pjb.network.ApiRequest;
import com.sz.p2p.pjb.login.UserInfoPrefs;

import org.json.JSONObject;

class PersonalSettingsUploadResponseListener implements ApiRequest.ResponseListener {
    final PersonalSettingsActivity activity;

    PersonalSettingsUploadResponseListener(PersonalSettingsActivity activity){
        this.activity=activity;
    }

    @Override
    public void onResponse(Object response) {
        handleResult((JSONObject) response);
    }

    public void handleResult(JSONObject response) {
        try {
            try {
                // The address is read from result.personalHead. If that key is missing, or
                // contextRef is empty, the exception skips the toast and the broadcast, and is
                // only printed.
                UserInfoPrefs.getInstance().setHeaderUrl(activity.contextRef.get(), response.getJSONObject("result").getString("personalHead"));
                Toast.makeText(activity, "上传头像成功！", Toast.LENGTH_SHORT).show();
                // Receivers of this action see CMD_TYPE 4.
                Intent refreshIntent = new Intent("com.sz.p2p.pjb.Action_RefreshHead");
                refreshIntent.putExtra("CMD_TYPE", 4);
                activity.contextRef.get().sendBroadcast(refreshIntent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } finally {
        }
    }
}
