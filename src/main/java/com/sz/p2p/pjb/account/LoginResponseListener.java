/*
 * Handles the token reply of the password login. It parses the token fields and copies them into
 * PjbApplication's static fields, then posts a TitleEvent with flag true. Finally it loads the
 * user info through a LoginSuccessCallback that holds the same values for saving.
 */
package com.sz.p2p.pjb.account;

import com.sz.p2p.pjb.PjbApplication;
import com.sz.p2p.pjb.base.BaseActivity;
import com.sz.p2p.pjb.event.TitleEvent;
import com.sz.p2p.pjb.fragment.dialog.LoadingDialogFragment;
import com.sz.p2p.pjb.network.ApiRequest;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

class LoginResponseListener
  implements ApiRequest.ResponseListener
{
  /**
   * parent
   */
  final LoginRequestHelper gr;
  final BaseActivity activity;
  final LoadingDialogFragment fragment;
  final String username;
  
  LoginResponseListener(LoginRequestHelper helper, BaseActivity activity, LoadingDialogFragment fragment, String username)
  {
    this.gr = helper;
    this.activity = activity;
    this.fragment = fragment;
    this.username = username;
  }
  
  @Override
  public void onResponse(Object response)
  {
    onLoginResponse((String) response);
  }
  
  public void onLoginResponse(String response)
  {
    try {
      // The reply arrives as raw text and is parsed here; malformed JSON throws and is only
      // printed.
      JSONObject jsonObject = new JSONObject(response);
      // optString and optInt give empty text or 0 for missing keys, so a reply without
      // access_token still continues with empty values.
      String accessToken = jsonObject.optString("access_token");
      String tokenType = jsonObject.optString("token_type");
      String refreshToken = jsonObject.optString("refresh_token");
      int expireTime = jsonObject.optInt("expires_in");
      String scope = jsonObject.optString("scope");


      // userId, userName, userAvatarUrl and deviceToken are the last four AuthJsonRequest
      // arguments in the request helpers, so the access token, token type, refresh token and scope
      // go out with later requests. expires_in is stored as text in versionCode.
      PjbApplication.userId = accessToken;
      PjbApplication.userName = tokenType;
      PjbApplication.userAvatarUrl = refreshToken;
      PjbApplication.versionCode = expireTime+"";
      PjbApplication.deviceToken = scope;

      TitleEvent titleEvent = new TitleEvent();
      titleEvent.setFlag(true);
      EventBus.getDefault().post(titleEvent);

      // The loading dialog stays open until LoginSuccessCallback dismisses it, on success or on
      // failure of this load.
      AccountApi accountApi = new AccountApi();
      AccountApi.AccountCallback callback =
              new LoginSuccessCallback(this, accessToken, tokenType, refreshToken, expireTime, scope);
      accountApi.setListener(callback);
      accountApi.loadUserInfo(activity);
    }
    catch (Exception exception)
    {
      exception.printStackTrace();
    }
  }

}
