/*
 * Stores the logged-in user's data in the private "UserInfo" preferences: the token fields of a
 * login or refresh, profile fields, the login and certification flags, and the gesture settings.
 * The static token and clear methods and the instance getters and setters all reach the same file,
 * so they share its state and hold none of their own. Several methods are second names that read
 * or write another method's key. Absent keys read as "", 0 or false.
 */
package com.sz.p2p.pjb.login;

import android.content.Context;
import android.content.SharedPreferences;

import com.sz.p2p.pjb.PjbApplication;

/**
 * 保存登录信息的 SharedPreferences：oauth/token 返回的令牌、用户资料、登录状态、认证状态和手势开关。
 * 取值时缺少的键返回 ""、0 或 false；{@link #clear} 清空全部内容。
 */
public class UserInfoPrefs {

    /**
     * Every method, static or not, goes to this one file, which is why clear wipes tokens,
     * profile, flags and gesture settings together.
     */
    private static final String PREFS_NAME = "UserInfo";

    /**
     * The five token keys from here to scope are written only together, by saveUserInfo.
     */
    private static final String KEY_ACCESS_TOKEN = "access_token";
    private static final String KEY_TOKEN_TYPE = "token_type";
    private static final String KEY_REFRESH_TOKEN = "refresh_token";
    private static final String KEY_EXPIRES_IN = "expires_in";
    private static final String KEY_SCOPE = "scope";
    private static final String KEY_LOGIN_STATUS = "login_status";
    private static final String KEY_GESTURE_ENABLED = "gesture_enabled";
    private static final String KEY_GESTURE_PWD = "gesture_pwd";
    private static final String KEY_USER_ID = "user_id";
    private static final String KEY_HEADER_URL = "header_url";
    private static final String KEY_ACCOUNT_NAME = "account_name";
    private static final String KEY_PHONE = "phone";
    private static final String KEY_REAL_NAME = "real_name";
    private static final String KEY_IDCARD_NO = "idcard_no";
    private static final String KEY_IF_CERTIFIED = "if_certified";
    /**
     * Kept as a String exactly as given, so no number formatting is applied or lost.
     */
    private static final String KEY_USEABLE_AMOUNT = "useable_amount";

    /**
     * Created eagerly; with the constructor private this is the only instance, and since the class
     * keeps no fields it just gives access to the non-static methods.
     */
    private static final UserInfoPrefs INSTANCE = new UserInfoPrefs();

    private UserInfoPrefs() {
    }

    public static UserInfoPrefs getInstance() {
        return INSTANCE;
    }

    /**
     * Goes through the application context, so an Activity, a Service or the application itself
     * all reach the same file.
     */
    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /** 保存登录返回的令牌（使用 PjbApplication 实例，无需 Context）。 */
    public static void saveUserInfo(String accessToken, String tokenType, String refreshToken,
                                    int expiresIn, String scope) {
        // PjbApplication.instance is dereferenced, so it must be set before tokens are saved. All
        // five values go through one editor and one apply(), so this call never leaves a new
        // access token beside an old refresh token.
        prefs(PjbApplication.instance).edit()
                .putString(KEY_ACCESS_TOKEN, accessToken)
                .putString(KEY_TOKEN_TYPE, tokenType)
                .putString(KEY_REFRESH_TOKEN, refreshToken)
                .putInt(KEY_EXPIRES_IN, expiresIn)
                .putString(KEY_SCOPE, scope)
                .apply();
    }

    /** 刷新令牌后保存新令牌，同 {@link #saveUserInfo}。 */
    public static void saveToken(String accessToken, String tokenType, String refreshToken,
                                 int expiresIn, String scope) {
        // Overwrites the same five keys, so a refresh answer replaces the refresh token and scope
        // too. A null string removes its key, and the matching getter then returns "".
        saveUserInfo(accessToken, tokenType, refreshToken, expiresIn, scope);
    }

    /** 清除保存的全部登录信息。 */
    public static void clear(Context context) {
        // Removes every key in the file, the gesture switch and password and the login status
        // included, not only the tokens.
        prefs(context).edit().clear().apply();
    }

    public String getAccessToken(Context context) {
        return prefs(context).getString(KEY_ACCESS_TOKEN, "");
    }

    public String getTokenType(Context context) {
        return prefs(context).getString(KEY_TOKEN_TYPE, "");
    }

    public String getRefreshToken(Context context) {
        return prefs(context).getString(KEY_REFRESH_TOKEN, "");
    }

    /**
     * Returns expires_in as saved; no save time is stored beside it, so it is not an absolute
     * expiry.
     */
    public int getExpiresTime(Context context) {
        return prefs(context).getInt(KEY_EXPIRES_IN, 0);
    }

    public String getScope(Context context) {
        return prefs(context).getString(KEY_SCOPE, "");
    }

    /**
     * false until setLoginStatus or setLoggedIn writes it, and again after clear.
     */
    public boolean isLoginStatus(Context context) {
        return prefs(context).getBoolean(KEY_LOGIN_STATUS, false);
    }

    public void setLoginStatus(Context context, boolean loggedIn) {
        prefs(context).edit().putBoolean(KEY_LOGIN_STATUS, loggedIn).apply();
    }

    /**
     * Second name for setLoginStatus; both write login_status.
     */
    public void setLoggedIn(Context context, boolean loggedIn) {
        setLoginStatus(context, loggedIn);
    }

    public boolean isGestureEnabled(Context context) {
        return prefs(context).getBoolean(KEY_GESTURE_ENABLED, false);
    }

    public void setGestureEnabled(Context context, boolean enabled) {
        prefs(context).edit().putBoolean(KEY_GESTURE_ENABLED, enabled).apply();
    }

    /**
     * Saved under gesture_pwd exactly as passed in.
     */
    public void setGesturePwd(Context context, String gesturePwd) {
        prefs(context).edit().putString(KEY_GESTURE_PWD, gesturePwd).apply();
    }

    public int getUserId(Context context) {
        return prefs(context).getInt(KEY_USER_ID, 0);
    }

    public void setUserId(Context context, int userId) {
        prefs(context).edit().putInt(KEY_USER_ID, userId).apply();
    }

    public String getHeaderUrl(Context context) {
        return prefs(context).getString(KEY_HEADER_URL, "");
    }

    public void setHeaderUrl(Context context, String headerUrl) {
        prefs(context).edit().putString(KEY_HEADER_URL, headerUrl).apply();
    }

    public String getAccountName(Context context) {
        return prefs(context).getString(KEY_ACCOUNT_NAME, "");
    }

    /**
     * Reads account_name, the same key as getAccountName.
     */
    public String getUserName(Context context) {
        return getAccountName(context);
    }

    public void setAccountName(Context context, String accountName) {
        prefs(context).edit().putString(KEY_ACCOUNT_NAME, accountName).apply();
    }

    public String getPhone(Context context) {
        return prefs(context).getString(KEY_PHONE, "");
    }

    public String getPhoneNumber(Context context) {
        return getPhone(context);
    }

    public void setPhone(Context context, String phone) {
        prefs(context).edit().putString(KEY_PHONE, phone).apply();
    }

    public String getRealName(Context context) {
        return prefs(context).getString(KEY_REAL_NAME, "");
    }

    public void setRealName(Context context, String realName) {
        prefs(context).edit().putString(KEY_REAL_NAME, realName).apply();
    }

    public String getIdcardNo(Context context) {
        return prefs(context).getString(KEY_IDCARD_NO, "");
    }

    public void setIdcardNo(Context context, String idcardNo) {
        prefs(context).edit().putString(KEY_IDCARD_NO, idcardNo).apply();
    }

    /**
     * Differs from setIdcardNo only in capitalization and writes the same idcard_no key.
     */
    public void setIdCardNo(Context context, String idcardNo) {
        setIdcardNo(context, idcardNo);
    }

    public boolean isIfCertified(Context context) {
        return prefs(context).getBoolean(KEY_IF_CERTIFIED, false);
    }

    public void setIfCertified(Context context, boolean certified) {
        prefs(context).edit().putBoolean(KEY_IF_CERTIFIED, certified).apply();
    }

    /**
     * Writes if_certified, the flag isIfCertified reads.
     */
    public void setRealNameVerified(Context context, boolean certified) {
        setIfCertified(context, certified);
    }

    public void setUseableAmount(Context context, String amount) {
        prefs(context).edit().putString(KEY_USEABLE_AMOUNT, amount).apply();
    }
}
