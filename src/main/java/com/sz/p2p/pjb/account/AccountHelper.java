/*
 * Sends the two steps of password recovery for a mobile number: verifyLostCode posts the phone and
 * code to the checkLostCode endpoint, and resetPassword posts the phone, new password and code to
 * the lostPwd endpoint. Each method builds a JSON body, wraps it in an AuthJsonRequest carrying
 * the application's authorization header and token type, and hands the request to the caller's
 * loading dialog, whose listeners receive the outcome. Any exception while building is printed and
 * reported with a toast.
 */
package com.sz.p2p.pjb.account;

import android.widget.Toast;

import com.sz.p2p.pjb.PjbApplication;
import com.sz.p2p.pjb.R;
import com.sz.p2p.pjb.base.BaseActivity;
import com.sz.p2p.pjb.config.ApiConfig;
import com.sz.p2p.pjb.fragment.dialog.LoadingDialogFragment;
import com.sz.p2p.pjb.net.AuthJsonRequest;

import org.json.JSONObject;

public class AccountHelper {
    public AccountHelper() {
    }

    /**
     * The success listener receives the code and phone so the following step can reuse them, while
     * errors go to PwdChangeErrorListener; both listeners hold this helper, the activity and the
     * dialog.
     */
    public void verifyLostCode(String mobilePhone, String code, BaseActivity activity, LoadingDialogFragment dialogFragment) {
        try {
            StringBuilder requestStr = new StringBuilder();
            // JSONObject.quote escapes each value, so a quote or backslash in the input keeps the
            // text valid JSON; phone 123 and code 4567 give {"mobilePhone":"123","code":"4567"}.
            requestStr.append("{")
                    .append("\"mobilePhone\":").append(JSONObject.quote(mobilePhone)).append(",")
                    .append("\"code\":").append(JSONObject.quote(code))
                    .append("}");

            JSONObject body = new JSONObject(requestStr.toString());
            AuthJsonRequest authJsonRequest = new AuthJsonRequest(ApiConfig.baseUrl + "user/v1/checkLostCode", body,
                    new ForgetPwdStepListener(this, activity, code, mobilePhone, dialogFragment),
                    new PwdChangeErrorListener(this, activity, dialogFragment),
                    PjbApplication.authorizationHeader,
                    PjbApplication.tokenType,"","");

            String tag = this.getClass().getName();
            // The request and this class's name as tag go to the loading dialog together with a
            // localized prompt.
            dialogFragment.showLoading(activity.getSupportFragmentManager(), authJsonRequest, tag, activity.getString(R.string.prompt_verifing));
        } catch (Exception ex) {
            ex.printStackTrace();
            Toast.makeText(activity, "验证出错", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Follows the same flow as verifyLostCode, with the new password added to the body,
     * PwdChangeSuccessListener on success and DialogErrorListener on error.
     */
    public void resetPassword(String mobilePhone,
                              String password,
                              String code,
                              BaseActivity activity,
                              LoadingDialogFragment dialogFragment) {
        try {
            StringBuilder requestStr = new StringBuilder();
            requestStr.append("{")
                    .append("\"mobilePhone\":").append(JSONObject.quote(mobilePhone)).append(",")
                    .append("\"password\":").append(JSONObject.quote(password)).append(",")
                    .append("\"code\":").append(JSONObject.quote(code))
                    .append("}");

            JSONObject body = new JSONObject(requestStr.toString());
            AuthJsonRequest authJsonRequest = new AuthJsonRequest(ApiConfig.baseUrl + "user/v1/lostPwd", body,
                    new PwdChangeSuccessListener(this, activity, dialogFragment),
                    new DialogErrorListener(this, activity, dialogFragment),
                    PjbApplication.authorizationHeader,
                    PjbApplication.tokenType,"","");

            String tag = this.getClass().getName();
            dialogFragment.showLoading(activity.getSupportFragmentManager(), authJsonRequest, tag, activity.getString(R.string.prompt_commiting));
        } catch (Exception ex) {
            ex.printStackTrace();
            Toast.makeText(activity, "提交失败", Toast.LENGTH_SHORT).show();
        }
    }
}
