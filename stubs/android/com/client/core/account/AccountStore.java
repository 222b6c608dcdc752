// Stand-in for com.client.core.account.AccountStore, part of an outside client library that no
// registry serves. Only the member SessionRequests uses: the saved access token, read from this
// app's login store (UserInfoPrefs).
package com.client.core.account;

import android.content.Context;

import com.sz.p2p.pjb.login.UserInfoPrefs;

public class AccountStore {

    public static String getToken(Context context) {
        return UserInfoPrefs.getInstance().getAccessToken(context);
    }
}
