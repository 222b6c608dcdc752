/*
 * Starts a password login. It sends username, password and grant_type as form fields to the
 * oauth/token path under ApiConfig.authBaseUrl, using the authorization header and token type from
 * PjbApplication. LoginResponseListener handles the reply.
 */
package com.sz.p2p.pjb.account;

import com.sz.p2p.pjb.PjbApplication;
import com.sz.p2p.pjb.R;
import com.sz.p2p.pjb.base.BaseActivity;
import com.sz.p2p.pjb.config.ApiConfig;
import com.sz.p2p.pjb.fragment.dialog.LoadingDialogFragment;
import com.sz.p2p.pjb.net.FormStringRequest;

import java.util.HashMap;

public class LoginRequestHelper
{
  public void loginWithPassword(BaseActivity activity, String username, String password, String grantType, LoadingDialogFragment fragment)
  {
    HashMap<String, String> paramsMap = new HashMap<>();
    
    paramsMap.put("username", username);
    paramsMap.put("password", password);
    paramsMap.put("grant_type", grantType);
    FormStringRequest formStringRequest = new FormStringRequest(1, new StringBuilder().append(ApiConfig.authBaseUrl).
        append("oauth/token").toString(), new LoginResponseListener(this, activity, fragment, username),
        new LoginErrorListener(this, fragment, activity), paramsMap,
        PjbApplication.authorizationHeader, PjbApplication.tokenType, "");
    // The username goes to the response listener so it can be saved once user info has loaded; no
    // exception handling wraps this call.
    fragment.showLoading(activity.getSupportFragmentManager(), formStringRequest,
        getClass().getName(), activity.getString(R.string.prompt_loading));

  }
}
