/*
 * Builds a refresh_token grant form with the client_id and secret string resources. It then
 * creates a FormStringRequest to oauth/token, whose listeners either store the new credentials or
 * report the error.
 */
package com.sz.p2p.pjb.account;

import com.sz.p2p.pjb.PjbApplication;
import com.sz.p2p.pjb.R;
import com.sz.p2p.pjb.base.BaseActivity;
import com.sz.p2p.pjb.config.ApiConfig;
import com.sz.p2p.pjb.fragment.dialog.LoadingDialogFragment;
import com.sz.p2p.pjb.net.FormStringRequest;

import java.util.HashMap;

public class TokenRefresher {

    public void refreshToken(BaseActivity activity, String refreshToken, LoadingDialogFragment loadingFragment) {
        try {
            HashMap<String, String> params = new HashMap<>();
            params.put("grant_type", "refresh_token");
            params.put("refresh_token", refreshToken);
            params.put("client_id", activity.getString(R.string.client_id));
            params.put("client_secret", activity.getString(R.string.secret));
            FormStringRequest stringRequest = new FormStringRequest(1, ApiConfig.authBaseUrl + "oauth/token",
                    new TokenRefreshSuccessListener(this, activity, loadingFragment), new TokenRefreshErrorListener(this, loadingFragment, activity), params,
                    PjbApplication.authorizationHeader, PjbApplication.tokenType, "");
            // This method does not queue the request. It hands it to showLoading together with the
            // fragment manager, this class's name as the tag and the loading prompt.
            loadingFragment.showLoading(activity.getSupportFragmentManager(), stringRequest, getClass().getName(), activity.getString(R.string.prompt_loading));
        } catch (Exception e) {
            // If building or showing fails, the stack trace is printed and the dialog is dismissed
            // so it does not stay open.
            e.printStackTrace();
            loadingFragment.dismissAllowingStateLoss();
        }
    }
}
