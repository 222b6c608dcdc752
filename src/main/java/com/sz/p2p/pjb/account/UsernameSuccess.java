/*
 * Completes a successful username change. It shows a success toast, saves the submitted username
 * as the account name in UserInfoPrefs, finishes the activity, and always dismisses the loading
 * dialog.
 */
package com.sz.p2p.pjb.account;

import android.widget.Toast;

import com.sz.p2p.pjb.R;
import com.sz.p2p.pjb.base.BaseActivity;
import com.sz.p2p.pjb.fragment.dialog.LoadingDialogFragment;
import com.sz.p2p.pjb.network.ApiRequest;
import com.sz.p2p.pjb.login.UserInfoPrefs;

import org.json.JSONObject;

class UsernameSuccess implements ApiRequest.ResponseListener {

    private final AccountApi owner;
    final BaseActivity activity;
    final String username;
    final LoadingDialogFragment loadingFrag;

    UsernameSuccess(AccountApi owner, BaseActivity activity, String username,
                    LoadingDialogFragment loadingFrag) {
        this.owner = owner;
        this.activity = activity;
        this.username = username;
        this.loadingFrag = loadingFrag;
    }

    @Override
    public void onResponse(Object resObj) {
        JSONObject res = (JSONObject) resObj;
        onUsernameUpdated(res);
    }

    public void onUsernameUpdated(JSONObject res) {

        try {
            Toast.makeText(activity, activity.getString(R.string.prompt_commit_success), Toast.LENGTH_SHORT).show();

            UserInfoPrefs userInfoPrefs = UserInfoPrefs.getInstance();
            // The response body is not read. The stored name is the one passed to updateUsername,
            // so prefs hold exactly what was submitted.
            userInfoPrefs.setAccountName(activity, username);

            activity.finish();

        } catch (Exception e) {
            // If saving or finishing throws, the data-error toast follows the success toast
            // already shown.
            Toast.makeText(activity, activity.getString(R.string.prompt_data_error), Toast.LENGTH_SHORT).show();
        } finally {
            loadingFrag.dismissAllowingStateLoss();
        }
    }
}
