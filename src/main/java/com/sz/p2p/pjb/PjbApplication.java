/*
 * Holds process-wide state in static fields that any screen may read or change: account amounts as
 * formatted strings, user token fields loaded from UserInfoPrefs, an HTTP Basic credential, the
 * channel name and the gesture-login flag. onCreate fills these once per process and decides
 * whether a stored login survives. It survives only with a gesture password, which then makes the
 * gesture screen appear. resetAccountData clears stored and in-memory user data; the two send
 * methods call it and then broadcast a command to MainActivity.
 */
package com.sz.p2p.pjb;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.multidex.MultiDex;

import com.sz.p2p.pjb.router.NativePageLoader;
import com.sz.p2p.pjb.login.UserInfoPrefs;
import com.sz.p2p.pjb.utils.RequestManager;

import org.apache.commons.codec.binary.Base64;

/**
 * Application 入口，管理全局状态：
 * <ul>
 *   <li>账户数值：余额、已投资金、累计利息、待收利息、可用余额；</li>
 *   <li>从 UserInfoPrefs 读取的用户信息；</li>
 *   <li>渠道名（从 manifest meta-data 读取）；</li>
 *   <li>HTTP 认证：token 类型、Basic Authorization；手势登录标记。</li>
 * </ul>
 * 同时提供 {@link #sendHomeCommand} / {@link #sendRegisterCommand} 两个广播辅助方法，
 * 供各界面统一触发"回到首页"或"去注册"操作。
 */
public class PjbApplication extends Application {

    /** 进程内唯一实例。 */
    public static PjbApplication instance;
    public static final String DEFAULT_CODE = "123456789";
    /** 刷新数据的广播 Action。 */
    public static final String REFRESH_DATA_ACTION = "ACTION_REFRESH_DATA";
    /** 命令类型 Extra 的键名。 */
    public static final String EXTRA_CMD_TYPE = "CMD_TYPE";
    /** "回首页"命令。 */
    public static final int CMD_GO_HOME = 1;
    /** "切换到指定 Tab"命令。 */
    public static final int CMD_SWITCH_TAB = 2;

    /* --- 账户数值（字符串格式）--- */
    public static String accountBalance = "0.00";
    public static String investedAmount = "0.00";
    public static String collectedInterest = "0.00";
    public static String pendingInterest = "0.00";
    public static String availableBalance = "0.00";

    /* --- 用户信息 --- */
    public static String userId = "";
    public static String userName = "";
    public static String userAvatarUrl = "";
    public static String versionCode = "";
    public static String deviceToken = "";

    /* --- HTTP 认证 --- */
    public static String tokenType = "";
    public static String authorizationHeader = "";
    /** access token 是否已过期（刷新成功后清除）。 */
    public static boolean tokenExpired = false;

    /* --- 渠道与启动模式 --- */
    public static String channelName = "示例理财官网";
    public static int startupMode = 1;
    /** 标记回到前台时是否应弹出手势登录。 */
    public static boolean needGestureLogin = false;

    /**
     * 在应用启动最早期完成 MultiDex 初始化。
     */
    @Override
    public void attachBaseContext(Context base) {
        // Runs before onCreate, so classes in secondary dex files can be loaded by the time
        // onCreate uses them.
        MultiDex.install(base);
        super.attachBaseContext(base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned first, because resetAccountData clears preferences through this instance and
        // needs onCreate to have run.
        instance = this;
        // 初始化请求管理器。
        RequestManager.getInstance(getApplicationContext());
        NativePageLoader.loadRoutes();

        // 已登录时：若开启了手势密码，回到前台需先经过手势校验；否则清除登录信息。
        UserInfoPrefs prefs = UserInfoPrefs.getInstance();
        boolean isLogin = prefs.isLoginStatus(this);
        // A stored login without a gesture password is cleared on every process start. With a
        // gesture password it is kept, and the next MainActivity resume shows the gesture screen.
        if (isLogin) {
            boolean isGesturePswOpen = prefs.isGestureEnabled(this);
            if (isGesturePswOpen) {
                needGestureLogin = true;
            } else {
                UserInfoPrefs.clear(this);
            }
        }

        UserInfoPrefs uip = UserInfoPrefs.getInstance();
        // These are read after the possible clear above. userId takes the access token, userName
        // the token type, userAvatarUrl the refresh token, versionCode the expiry time turned into
        // text by concatenation, and deviceToken the scope.
        userId = uip.getAccessToken(this);
        userName = uip.getTokenType(this);
        userAvatarUrl = uip.getRefreshToken(this);
        versionCode = "" + uip.getExpiresTime(this);
        deviceToken = uip.getScope(this);

        tokenType = getString(R.string.basic_token_type);
        String appId = getString(R.string.client_id);
        String appKey = getString(R.string.secret);

        StringBuilder authToken = new StringBuilder(appId);
        authToken.append(":").append(appKey);
        // The client id and secret are joined by a colon and Base64-encoded, the form HTTP Basic
        // authentication uses. For example, id a and secret b give a:b, which encodes to YTpi.
        // getBytes uses the platform default charset.
        authorizationHeader = new String(Base64.encodeBase64(authToken.toString().getBytes()));

        // 启动时把账户数值全部清零。
        accountBalance = "0.00";
        investedAmount = "0.00";
        collectedInterest = "0.00";
        pendingInterest = "0.00";
        availableBalance = "0.00";

        // 通过 AndroidManifest 中的 meta-data 获取打包渠道名，未配置时使用 default_channel_name。
        try {
            ApplicationInfo ai = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = ai.metaData;
            // If the manifest has no meta-data, metaData is null and this call throws. The catch
            // then leaves channelName at its field default.
            channelName = bundle.getString("UMENG_CHANNEL", getString(R.string.default_channel_name));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 发送"回到首页"广播，并同步清理账户数据。
     */
    public static void sendHomeCommand(Context mContext) {

        // The statics are reset before the broadcast is sent, so whatever handles it already sees
        // logged-out values.
        resetAccountData(mContext);

        // The action matches the filter MainActivity registers, so its CommandReceiver selects the
        // home tab and brings MainActivity to the front.
        Intent intent = new Intent(MainActivity.ACTION_MAIN);
        intent.putExtra(EXTRA_CMD_TYPE, CMD_GO_HOME);
        mContext.sendBroadcast(intent);
    }

    /**
     * 发送"去注册"广播，并同步清理账户数据。
     */
    public static void sendRegisterCommand(Context mContext) {

        resetAccountData(mContext);

        Intent intent = new Intent(MainActivity.ACTION_MAIN);
        // CMD_REGISTER makes the receiver select the home tab, bring MainActivity forward and open
        // RegistActivity on top.
        intent.putExtra(EXTRA_CMD_TYPE, MainActivity.CMD_REGISTER);
        mContext.sendBroadcast(intent);
    }

    /**
     * 统一清理：清除保存的用户信息，清空身份与余额字段，并通知首页。
     */
    public static void resetAccountData(Context mContext) {

        // Clears through the stored application instance rather than mContext.
        UserInfoPrefs.clear(instance);

        accountBalance = "0.00";
        investedAmount = "0.00";
        collectedInterest = "0.00";
        pendingInterest = "0.00";
        availableBalance = "0.00";

        userId = "";
        userName = "";
        userAvatarUrl = "";
        versionCode = "";
        deviceToken = "";

        Intent intent = new Intent("com.sz.p2p.pjb.fragment.MainPageFragment.ACTION");
        // Announces the reset on the main-page fragment action with command type 3.
        intent.putExtra(EXTRA_CMD_TYPE, 3);
        mContext.sendBroadcast(intent);
    }

}
