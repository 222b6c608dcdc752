/*
 * Parses the home-init response. It writes phone, avatar URL, certification flag, account name and
 * a usable amount into UserInfoPrefs, and formats five amounts into static strings on
 * PjbApplication. It then notifies the AccountApi listener with the full response and broadcasts
 * an avatar refresh. Any exception stops the remaining steps and is only printed, so if the
 * "result" object is missing, nothing is stored, no callback fires and no broadcast is sent.
 */
package com.sz.p2p.pjb.account;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.sz.p2p.pjb.PjbApplication;
import com.sz.p2p.pjb.network.ApiRequest;
import com.sz.p2p.pjb.login.UserInfoPrefs;

import java.math.BigDecimal;
import java.text.DecimalFormat;

import org.json.JSONObject;

class HomeInitSuccess implements ApiRequest.ResponseListener {

    final Context context;
    final AccountApi owner;

    HomeInitSuccess(AccountApi owner, Context context) {
        this.owner = owner;
        this.context = context;
    }

    @Override
    public void onResponse(Object resObj) {
        JSONObject res = (JSONObject) resObj;

        parseHomeInit(res);
    }

    public void parseHomeInit(JSONObject res) {

        try {
            JSONObject userInfo = res.optJSONObject("result");
            String phone = userInfo.optString("mobilePhone");
            String realName = userInfo.optString("realName");
            String idCode = userInfo.optString("idNo");
            String headerUrl = userInfo.optString("personalHead");

            UserInfoPrefs userInfoPrefs = UserInfoPrefs.getInstance();
            userInfoPrefs.setPhone(context, phone);

            // Only a non-empty value containing "http" replaces the stored avatar URL; otherwise
            // the previous one is kept.
            if (!TextUtils.isEmpty(headerUrl) && headerUrl.contains("http")) {
                userInfoPrefs.setHeaderUrl(context, headerUrl);
            }
            // The user counts as certified only when both realName and idNo are non-empty and are
            // not the literal text "null".
            if (TextUtils.isEmpty(realName) || TextUtils.isEmpty(idCode) || "null".equals(realName) || "null".equals(idCode)) {
                userInfoPrefs.setIfCertified(context, false);
            } else {
                userInfoPrefs.setIfCertified(context, true);
            }

            userInfoPrefs.setAccountName(context, userInfo.optString("username"));

            // Each amount is read as a double, 0 when missing or not numeric, and formatted to two
            // decimals. For example, 1234.5 becomes "1234.50" and a missing key becomes "0.00".
            DecimalFormat precDecFmt = new DecimalFormat("0.00");
            PjbApplication.accountBalance = precDecFmt.format(new BigDecimal(userInfo.optDouble("accountSum", 0)));
            PjbApplication.investedAmount = precDecFmt.format(new BigDecimal(userInfo.optDouble("freezeSum", 0)));
            // collectedInterest is filled from "usableAmount", and that same string is also saved
            // as the usable amount in prefs.
            PjbApplication.collectedInterest = precDecFmt.format(new BigDecimal(userInfo.optDouble("usableAmount", 0)));
            PjbApplication.pendingInterest = precDecFmt.format(new BigDecimal(userInfo.optDouble("hasPayInterest", 0)));
            PjbApplication.availableBalance = precDecFmt.format(new BigDecimal(userInfo.optDouble("dueinSum", 0)));
            userInfoPrefs.setUseableAmount(context, PjbApplication.collectedInterest);

            if (null != owner.listener) {
                owner.listener.onSuccess(res);
            }

            // 发送广播通知头像
            Intent refreshHead = new Intent("com.sz.p2p.pjb.Action_RefreshHead");
            refreshHead.putExtra("CMD_TYPE", 4);
            context.sendBroadcast(refreshHead);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
