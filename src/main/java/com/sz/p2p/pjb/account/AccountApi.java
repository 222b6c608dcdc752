/*
 * Sends the account requests: home data, user profile, device activation, username change,
 * trade-password reset and login-password change. Each method builds a JSON body as a string,
 * wraps it in an AuthJsonRequest with a response and an error listener from this package, and then
 * either queues it through RequestManager or passes it to a LoadingDialogFragment's showLoading.
 * The home and profile listeners report back through the one AccountCallback held in listener. The
 * screen-bound methods instead end in listeners that toast, dismiss the loading dialog and finish
 * the activity.
 */
package com.sz.p2p.pjb.account;

import android.content.Context;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.sz.p2p.pjb.PjbApplication;
import com.sz.p2p.pjb.R;
import com.sz.p2p.pjb.base.BaseActivity;
import com.sz.p2p.pjb.config.ApiConfig;
import com.sz.p2p.pjb.fragment.dialog.LoadingDialogFragment;
import com.sz.p2p.pjb.net.AuthJsonRequest;
import com.sz.p2p.pjb.utils.RequestManager;

import org.json.JSONObject;

public class AccountApi {

    /**
     * Result hook for initHome and loadUserInfo. onSuccess gets the whole response from initHome
     * but only its "result" object from loadUserInfo. onFailure is called only when loadUserInfo
     * fails.
     */
    public static interface AccountCallback {
        void onSuccess(JSONObject res);

        void onFailure();
    }

    /**
     * Read when a response arrives, not when the request is sent, so a listener set after the call
     * but before the response still receives it. A later setListener replaces it, and null turns
     * the callbacks off.
     */
    AccountCallback listener;

    public void setListener(AccountCallback listener) {
        this.listener = listener;
    }

    public void initHome(Context context) {

        JSONObject params = null;
        // Parsing "{}" is wrapped only because the constructor declares JSONException.
        try {
            params = new JSONObject("{}");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Credentials are taken from PjbApplication at call time. On success, prefs and the static
        // balances are updated; errors go to the common handler.
        AuthJsonRequest request = new AuthJsonRequest(
                ApiConfig.baseUrl + "userHome/v1.2/homeInit/", params,
                new HomeInitSuccess(this, context), new HomeInitError(this, context), PjbApplication.userId,
                PjbApplication.userName, PjbApplication.userAvatarUrl, PjbApplication.deviceToken
        );

        RequestManager.getInstance(context).addToRequestQueue(request, context);
    }

    public void loadUserInfo(Context context) {

        JSONObject params = null;
        try {
            params = new JSONObject("{}");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Same empty-body pattern as initHome, against the profile endpoint. A failure reaches
        // onFailure through UserInfoError.
        AuthJsonRequest request = new AuthJsonRequest(
                ApiConfig.baseUrl + "userHome/v1/userInfo", params,
                new UserInfoSuccess(this, context), new UserInfoError(this), PjbApplication.userId,
                PjbApplication.userName, PjbApplication.userAvatarUrl, PjbApplication.deviceToken
        );

        RequestManager.getInstance(context).addToRequestQueue(request, context);
    }

    public void activateDevice(String deviceId, String channelId, Context context) {

        try {
            // deviceId and channelId are inserted between quotes without escaping. A value
            // containing a double quote makes the JSONObject parse throw, and the catch only
            // prints it, so no request is sent.
            StringBuilder payloadBuilder = new StringBuilder();
            payloadBuilder.append("{\"device_id\":\"");
            payloadBuilder.append(deviceId);
            payloadBuilder.append("\",\"referral\":\"");
            payloadBuilder.append(channelId);
            payloadBuilder.append("\"}");

            JSONObject params = new JSONObject(payloadBuilder.toString());

            // The success side only logs an analytics event and the error side does nothing, so an
            // activation failure shows nothing to the user.
            AuthJsonRequest request = new AuthJsonRequest(
                    ApiConfig.baseUrl + "statistics/v1/androidActivation", params,
                    new ActivationSuccess(this, context), new ActivationError(this), PjbApplication.authorizationHeader, PjbApplication.tokenType,
                    PjbApplication.userAvatarUrl, PjbApplication.deviceToken
            );
            RequestManager.getInstance(context).addToRequestQueue(request, this);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void updateUsername(final String username,
                               final LoadingDialogFragment loadingFrag,
                               final BaseActivity activity,
                               EditText accountName,
                               TextView accountIdState,
                               ImageView accountIdArrow) {

        try {
            // JSONObject.quote escapes the username, so quotes or backslashes in it still give
            // valid JSON.
            StringBuilder payloadBuilder = new StringBuilder("{\"username\":");
            payloadBuilder.append(JSONObject.quote(username));
            payloadBuilder.append("}");
            JSONObject params = new JSONObject(payloadBuilder.toString());

            final AuthJsonRequest request = new AuthJsonRequest(
                    ApiConfig.baseUrl + "user/v1/updateUsername", params,
                    new UsernameSuccess(this, activity, username, loadingFrag), new UsernameError(this, activity, loadingFrag),
                    PjbApplication.userId, PjbApplication.userName, PjbApplication.userAvatarUrl, PjbApplication.deviceToken
            );

            // The request is not queued here. It is handed to showLoading with the class-name tag
            // and the committing prompt, and both listeners later dismiss this same loadingFrag.
            loadingFrag.showLoading(activity.getSupportFragmentManager(), request, getClass().getName(),
                    activity.getString(R.string.prompt_commiting));

        } catch (Exception e) {
            // Reached if building the body or the request, or showLoading, throws. Only a short
            // failure toast is shown.
            Toast.makeText(activity, "请求失败", Toast.LENGTH_SHORT).show();
        }
    }

    public void resetDealPwd(String pwdDeal, String identifyCode, BaseActivity activity, LoadingDialogFragment loadingFrag) {
        try {
            // The trade password is escaped with quote, but identifyCode goes in raw between
            // quotes. A code containing a double quote therefore breaks the parse and lands in the
            // catch.
            StringBuilder builder = new StringBuilder();
            builder.append("{\"dealpwd\":");
            builder.append(JSONObject.quote(pwdDeal));
            builder.append(",\"code\":\"");
            builder.append(identifyCode);
            builder.append("\"}");
            JSONObject body = new JSONObject(builder.toString());

            // On success, ChangeTradePwdActivity and this activity are closed. Both listeners
            // dismiss loadingFrag.
            AuthJsonRequest request = new AuthJsonRequest(
                    ApiConfig.baseUrl + "user/v1/resetDealpwd", body,
                    new DealPwdSuccess(this, activity, loadingFrag), new ResetDealPwdError(this, activity, loadingFrag),
                    PjbApplication.userId, PjbApplication.userName, PjbApplication.userAvatarUrl, PjbApplication.deviceToken
            );

            loadingFrag.showLoading(activity.getSupportFragmentManager(), request, getClass().getName(),
                    activity.getString(R.string.prompt_dealing));

        } catch (Exception e) {
            e.printStackTrace();

            Toast.makeText(activity, "请求失败", Toast.LENGTH_SHORT).show();
        }
    }


    public void updateLoginPwd(String oldPwd, String newPwd, BaseActivity activity,
                               LoadingDialogFragment loadingFrag) {
        try {
            StringBuilder builder = new StringBuilder();
            builder.append("{\"oldPassword\":");
            builder.append(JSONObject.quote(oldPwd));
            builder.append(",\"newPassword\":");
            builder.append(JSONObject.quote(newPwd));
            builder.append("}");
            JSONObject body = new JSONObject(builder.toString());

            AuthJsonRequest request = new AuthJsonRequest(
                    ApiConfig.baseUrl + "user/v1/updateLoginPwd", body,
                    new LoginPwdSuccess(this, activity, loadingFrag), new LoginPwdError(this, activity, loadingFrag),
                    PjbApplication.userId, PjbApplication.userName, PjbApplication.userAvatarUrl, PjbApplication.deviceToken
            );

            loadingFrag.showLoading(activity.getSupportFragmentManager(), request, getClass().getName(),
                    activity.getString(R.string.prompt_dealing));

        } catch (Exception e) {
            Toast.makeText(activity, "请求失败", Toast.LENGTH_SHORT).show();
        }
    }
}
