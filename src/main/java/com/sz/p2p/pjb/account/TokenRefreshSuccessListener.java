/*
 * Parses an OAuth token response string and copies its five fields into PjbApplication statics and
 * UserInfoPrefs.saveToken. It then marks the user as logged in and clears tokenExpired. The dialog
 * is dismissed and the activity finished whatever the outcome.
 */
package com.sz.p2p.pjb.account;

import com.sz.p2p.pjb.PjbApplication;
import com.sz.p2p.pjb.base.BaseActivity;
import com.sz.p2p.pjb.fragment.dialog.LoadingDialogFragment;
import com.sz.p2p.pjb.network.ApiRequest;
import com.sz.p2p.pjb.login.UserInfoPrefs;

import org.json.JSONObject;

class TokenRefreshSuccessListener implements ApiRequest.ResponseListener {
    final TokenRefresher tokenRefresher;
    final BaseActivity activity;
    final LoadingDialogFragment loadingFragment;

    TokenRefreshSuccessListener(TokenRefresher tokenRefresher, BaseActivity activity, LoadingDialogFragment loadingFragment) {
        this.tokenRefresher = tokenRefresher;
        this.activity = activity;
        this.loadingFragment = loadingFragment;
    }

    @Override
    public void onResponse(Object response) {
        handleResponse((String) response);
    }

    public void handleResponse(String response) {
        try {
            JSONObject token = new JSONObject(response);
            String accessToken = token.optString("access_token");
            String tokenType = token.optString("token_type");
            String refreshToken = token.optString("refresh_token");
            // A missing expires_in becomes 0.
            int expiresIn = token.optInt("expires_in");
            String scope = token.optString("scope");
            // The fields land in these statics as they stand: access_token in userId, token_type
            // in userName, refresh_token in userAvatarUrl, expires_in as text in versionCode, and
            // scope in deviceToken. ShareInfoRequester passes these same statics to
            // AuthJsonRequest.
            PjbApplication.userId = accessToken;
            PjbApplication.userName = tokenType;
            PjbApplication.userAvatarUrl = refreshToken;
            PjbApplication.versionCode = "" + expiresIn;
            PjbApplication.deviceToken = scope;
            UserInfoPrefs prefs = UserInfoPrefs.getInstance();
            UserInfoPrefs.saveToken(accessToken, tokenType, refreshToken, expiresIn, scope);
            prefs.setLoggedIn(activity, true);
            PjbApplication.tokenExpired = false;
        } catch (Exception e) {
            e.printStackTrace();
            return;
        } finally {
            loadingFragment.dismissAllowingStateLoss();
            activity.finish();
        }
    }
}
