/*
 * Stores the profile from the response's "result" object in UserInfoPrefs, then passes that
 * object, not the whole response, to the AccountApi listener. Unlike HomeInitSuccess, it saves the
 * avatar URL, real name and id number without checking them.
 */
package com.sz.p2p.pjb.account;

import android.content.Context;
import android.text.TextUtils;

import com.sz.p2p.pjb.PjbApplication;
import com.sz.p2p.pjb.network.ApiRequest;
import com.sz.p2p.pjb.login.UserInfoPrefs;

import org.json.JSONObject;

class UserInfoSuccess implements ApiRequest.ResponseListener {

    final Context context;
    final AccountApi owner;

    UserInfoSuccess(AccountApi owner, Context context) {
        this.owner = owner;
        this.context = context;
    }

    @Override
    public void onResponse(Object resObj) {
        JSONObject res = (JSONObject) resObj;
        saveUserInfo(res);
    }

    public void saveUserInfo(JSONObject res) {

        try {
            JSONObject userInfo = res.optJSONObject("result");
            String realName = userInfo.optString("realName");
            String idCode = userInfo.optString("idNo");

            UserInfoPrefs userInfoPrefs = UserInfoPrefs.getInstance();
            // userId is parsed first, so an empty or non-numeric value throws before any field is
            // stored, and the listener is not called.
            userInfoPrefs.setUserId(PjbApplication.instance, Integer.parseInt(userInfo.optString("userId")));
            userInfoPrefs.setHeaderUrl(PjbApplication.instance, userInfo.optString("personalHead"));
            userInfoPrefs.setPhone(PjbApplication.instance, userInfo.optString("mobilePhone"));
            userInfoPrefs.setRealName(PjbApplication.instance, realName);
            userInfoPrefs.setIdcardNo(PjbApplication.instance, idCode);
            userInfoPrefs.setAccountName(PjbApplication.instance, userInfo.optString("username"));

            // The certified flag is written through the given context, while the fields above use
            // PjbApplication.instance. The rule is the same as in HomeInitSuccess.
            if (TextUtils.isEmpty(realName) || TextUtils.isEmpty(idCode) || "null".equals(realName) || "null".equals(idCode)) {
                userInfoPrefs.setIfCertified(context, false);
            } else {
                userInfoPrefs.setIfCertified(context, true);
            }

            if (null != owner.listener) {
                owner.listener.onSuccess(userInfo);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
