/*
 * Builds the settings screen: it fetches account data and the avatar on every resume and shows or
 * hides rows from the stored login and gesture flags. onCreate looks up the views and binds every
 * row to the single onClick before onResume first reads them. A broadcast receiver, registered in
 * bindListeners and unregistered in onDestroy, repeats the login-state and avatar refresh when a
 * matching command arrives. Except for back, about, help and sharing, rows need login; a
 * logged-out tap opens registration instead. Turning gestures on goes through
 * GestureSettingActivity for a result, and other gesture actions first ask for the login password
 * in a dialog.
 */
package com.sz.p2p.pjb.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.makeramen.roundedimageview.RoundedImageView;
import com.sz.p2p.pjb.PjbApplication;
import com.sz.p2p.pjb.R;
import com.sz.p2p.pjb.activity.gesture_password.GestureSettingActivity;
import com.sz.p2p.pjb.base.BaseActivity;
import com.sz.p2p.pjb.config.ApiConfig;
import com.sz.p2p.pjb.custom.TopBarView;
import com.sz.p2p.pjb.network.toolbox.ImageLoader;
import com.sz.p2p.pjb.login.UserInfoPrefs;
import com.sz.p2p.pjb.net.AuthJsonRequest;
import com.sz.p2p.pjb.utils.DialogManager;
import com.sz.p2p.pjb.utils.RequestManager;
import com.sz.p2p.pjb.utils.ViewUtils;

import java.lang.ref.SoftReference;

import org.json.JSONObject;

/**
 * 设置
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener {
    private TopBarView topBar;
    private RelativeLayout loginPwdRl;
    private RelativeLayout tradeSecretRl;
    private RelativeLayout bankCardManageRl;
    private RelativeLayout aboutUsRl;
    private RelativeLayout helpingsRl;
    private RelativeLayout sharingRl;
    private TextView logoutTv;
    private TextView transactionPwdTv;
    private TextView cardNumTv;
    private TextView nameTv;
    RelativeLayout userInfoRl;
    private RoundedImageView headImage;
    ImageView gestureSwitcherIv;
    RelativeLayout gestureSwitcherRl;
    RelativeLayout changeGestureRl;
    /**
     * Soft reference to this activity, set in onCreate and used as the Context for image loading,
     * gesture setup and the preference write in onActivityResult.
     */
    SoftReference<Context> contextRef;
    /**
     * Created and registered in bindListeners and unregistered in onDestroy, so both calls see the
     * same instance.
     */
    private HeadRefreshReceiver receiver;
    /**
     * Passed to startActivityForResult when gesture setup is launched and matched again in
     * onActivityResult.
     */
    private final int gestureRequestCode = 1;
    private final int loginPwdRequestCode = 2;
    /**
     * Cached by refreshLoginState; onClick and handleHomeData re-read the preference directly
     * instead of this field.
     */
    private boolean isLoggedIn = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        // Must be assigned before onResume, which dereferences it while loading the avatar.
        contextRef = new SoftReference<Context>(this);
        // initViews runs before bindListeners because the latter dereferences every view field the
        // former fills.
        initViews();
        bindListeners();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on each resume, not only on create, so account data and row visibility are fetched
        // again whenever an activity launched from here returns.
        requestHomeData();
        refreshLoginState();
        try {
            // Loads the avatar with the default icon as both placeholder and error image, at 25 dp
            // square; any exception is caught so avatar loading cannot interrupt the resume.
            ImageLoader.DisplayOptions options = ImageLoader.createDisplayOptions(headImage, R.mipmap.icon_user_default,
                    R.mipmap.icon_user_default);
            String imgUrl = UserInfoPrefs.getInstance().getHeaderUrl(this);
            RequestManager.getInstance(contextRef.get()).getNetwork()
                    .loadImage(
                            imgUrl,
                            options,
                            ViewUtils.dpToPx(contextRef.get(), 25.0F),
                            ViewUtils.dpToPx(contextRef.get(), 25.0F));
        } catch (Exception e) {
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call in bindListeners.
        unregisterReceiver(receiver);
    }

    private void initViews() {
        topBar = (TopBarView) findViewById(R.id.topBarView);
        topBar.setTitle(getString(R.string.personal_center_settings));
        loginPwdRl = (RelativeLayout) findViewById(R.id.changeLoginPwdRl);
        tradeSecretRl = (RelativeLayout) findViewById(R.id.tradeSecretRl);
        bankCardManageRl = (RelativeLayout) findViewById(R.id.bankCardManageRl);
        aboutUsRl = (RelativeLayout) findViewById(R.id.fragment_more_aboutUsRl);
        helpingsRl = (RelativeLayout) findViewById(R.id.fragment_more_helpingsRl);
        sharingRl = (RelativeLayout) findViewById(R.id.fragment_more_sharing);
        logoutTv = (TextView) findViewById(R.id.logoutTv);
        transactionPwdTv = (TextView) findViewById(R.id.tv_transaction_password);
        cardNumTv = (TextView) findViewById(R.id.tv_card_num);
        nameTv = (TextView) findViewById(R.id.tv_name);
        userInfoRl = (RelativeLayout) findViewById(R.id.rl_userinfo);
        headImage = (RoundedImageView) findViewById(R.id.headRoundIv);
        gestureSwitcherIv = (ImageView) findViewById(R.id.gestureSwitcherIv);
        changeGestureRl = (RelativeLayout) findViewById(R.id.changeGestureRl);
        gestureSwitcherRl = (RelativeLayout) findViewById(R.id.gestureSwitcherRl);
    }

    /**
     * Logged out hides logout and both gesture rows, and the login-password row takes the
     * bottom-rounded background because it is the last visible row. Logged in always shows the
     * switch row but shows the change-gesture row only when gestures are enabled. The switch row's
     * background swaps between rounded and unrounded so the rounded corner stays on whichever row
     * is last.
     */
    private void refreshLoginState() {
        isLoggedIn = UserInfoPrefs.getInstance().isLoginStatus(this);
        if (isLoggedIn) {
            logoutTv.setVisibility(View.VISIBLE);
            if (UserInfoPrefs.getInstance().isGestureEnabled(this)) {
                gestureSwitcherRl.setVisibility(View.VISIBLE);
                changeGestureRl.setVisibility(View.VISIBLE);
                gestureSwitcherIv.setSelected(true);
                gestureSwitcherRl.setBackgroundResource(R.drawable.bg_invest_success_tv_no_round_selector);
            } else {
                gestureSwitcherRl.setVisibility(View.VISIBLE);
                changeGestureRl.setVisibility(View.GONE);
                gestureSwitcherIv.setSelected(false);
                gestureSwitcherRl.setBackgroundResource(R.drawable.bg_invest_success_tv_bottom_round_selector);
            }
            loginPwdRl.setBackgroundResource(R.drawable.bg_invest_success_tv_no_round_selector);
        } else {
            logoutTv.setVisibility(View.GONE);
            changeGestureRl.setVisibility(View.GONE);
            gestureSwitcherRl.setVisibility(View.GONE);
            loginPwdRl.setBackgroundResource(R.drawable.bg_invest_success_tv_bottom_round_selector);
        }
    }

    private void bindListeners() {
        topBar.setLeftIvClickListener(this);
        userInfoRl.setOnClickListener(this);
        loginPwdRl.setOnClickListener(this);
        tradeSecretRl.setOnClickListener(this);
        bankCardManageRl.setOnClickListener(this);
        changeGestureRl.setOnClickListener(this);
        gestureSwitcherIv.setOnClickListener(this);
        logoutTv.setOnClickListener(this);
        aboutUsRl.setOnClickListener(this);
        helpingsRl.setOnClickListener(this);
        sharingRl.setOnClickListener(this);
        receiver = new HeadRefreshReceiver();
        IntentFilter filter = new IntentFilter();
        // The broadcast must carry this exact action to reach the receiver, which then filters
        // further by its CMD_TYPE extra.
        filter.addAction("com.sz.p2p.pjb.Action_RefreshHead");
        registerReceiver(receiver, filter);
    }

    @Override
    public void onClick(View v) {
        // One Intent is shared by whichever branch below launches an activity.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.topBar_LeftIv:
                finish();
                break;
            case R.id.fragment_more_aboutUsRl:
                intent.setClass(this, AboutUsActivity.class);
                startActivity(intent);
                break;
            case R.id.fragment_more_helpingsRl:
                intent.setClass(this, FeedBackActivity.class);
                startActivity(intent);
                break;
            // The sharing row has a listener, but its tap does nothing here.
            case R.id.fragment_more_sharing:
                break;
            // Any other view id needs login: when logged out, the tap opens RegistActivity and
            // returns before the inner switch.
            default:
                if (!UserInfoPrefs.getInstance().isLoginStatus(this)) {
                    intent.setClass(this, RegistActivity.class);
                    startActivity(intent);
                    return;
                }
                switch (v.getId()) {
                    case R.id.rl_userinfo:
                        intent.setClass(this, PersonalSettingsActivity.class);
                        startActivity(intent);
                        break;
                    // 银行卡管理
                    case R.id.bankCardManageRl:
                        intent.setClass(this, BankManagerActivity.class);
                        startActivity(intent);
                        break;
                    // 交易密码
                    case R.id.tradeSecretRl:
                        intent.setClass(this, ChangeTradePwdActivity.class);
                        startActivity(intent);
                        break;
                    // 登录密码
                    case R.id.changeLoginPwdRl:
                        intent.setClass(this, ChangeLoginPwdActivity.class);
                        startActivity(intent);
                        break;
                    case R.id.gestureSwitcherIv:
                        // If gestures are already enabled, the switch shows the login-password
                        // input dialog with SettingSaveOnListener as callback. Otherwise it
                        // launches gesture setup for a result, and onActivityResult turns the
                        // switch on.
                        if (UserInfoPrefs.getInstance().isGestureEnabled(this)) {
                            DialogManager dialogManager = DialogManager.getInstance();
                            dialogManager.setCallback(new SettingSaveOnListener(this, dialogManager));
                            dialogManager.showInputDialog(this, R.layout.dialog_input_login_pwd);
                        } else {
                            intent.setClass(contextRef.get(), GestureSettingActivity.class);
                            intent.putExtra("NeedCallBack", true);
                            startActivityForResult(intent, gestureRequestCode);
                        }
                        break;
                    case R.id.changeGestureRl:
                        // DialogManager is a shared instance whose callback is replaced on each
                        // tap, so the listener set by the latest tap is the one attached to the
                        // dialog.
                        DialogManager dialogManager = DialogManager.getInstance();
                        dialogManager.setCallback(new SettingSaveOffListener(this, dialogManager));
                        dialogManager.showInputDialog(this, R.layout.dialog_input_login_pwd);
                        break;
                    case R.id.logoutTv:
                        // Logout is handed to PjbApplication.sendHomeCommand before this screen
                        // closes.
                        PjbApplication.sendHomeCommand(this);
                        finish();
                        break;
                }
        }
    }

    /**
     * An empty or null password shows a toast and sends nothing. Otherwise the password is posted
     * to user/v1/verifyLoginPwd along with the cached user id, name, avatar URL and device token.
     * The response goes to SettingToggleResponseHandler, which is given openGesture and the
     * dialog, so the caller's chosen toggle travels with the request. The request runs through
     * loadingDialog.showLoading instead of the request queue.
     */
    final void verifyLoginPwd(final DialogManager dialogManager, String loginPwd, final boolean openGesture, final BaseActivity acitvity) {
        if (TextUtils.isEmpty(loginPwd)) {
            Toast.makeText(this, "\u8bf7\u8f93\u5165\u767b\u5f55\u5bc6\u7801", Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            JSONObject object = new JSONObject();
            object.put("loginPwd", loginPwd);
            AuthJsonRequest request = new AuthJsonRequest(ApiConfig.BASE_URL + "user/v1/verifyLoginPwd", object,
                    new SettingToggleResponseHandler(this, openGesture, dialogManager), new SettingErrorListener(this),
                    PjbApplication.userId, PjbApplication.userName,
                    PjbApplication.userAvatarUrl, PjbApplication.deviceToken);
            loadingDialog.showLoading(this.getSupportFragmentManager(), request,
                    this.getClass().getName(), getString(R.string.prompt_commiting));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the gesture setup result is handled; a cancelled setup (anything but RESULT_OK)
        // leaves the switch and preference unchanged.
        switch (requestCode) {
            case gestureRequestCode:
                if (resultCode == RESULT_OK) {
                    changeGestureRl.setVisibility(View.VISIBLE);
                    gestureSwitcherIv.setSelected(true);
                    gestureSwitcherRl.setBackgroundResource(R.drawable.bg_invest_success_tv_no_round_selector);
                    // onResume runs after this callback and rebuilds the rows from this flag
                    // through refreshLoginState, so the flag must be written here or the UI just
                    // set would be reverted.
                    UserInfoPrefs.getInstance().setGestureEnabled(contextRef.get(), true);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Posts an empty JSON body to the home-account endpoint and queues it with this activity; the
     * result reaches handleHomeData through SettingResponseListener, and errors go to
     * SettingErrorHandler.
     */
    private void requestHomeData() {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject("{}");
        } catch (Exception e) {

        }
        AuthJsonRequest request = new AuthJsonRequest(ApiConfig.BASE_URL + "userHome/v1/homeAccout/", jsonObject,
                new SettingResponseListener(this), new SettingErrorHandler(this), PjbApplication.userId, PjbApplication.userName,
                PjbApplication.userAvatarUrl, PjbApplication.deviceToken);
        RequestManager.getInstance(this).addToRequestQueue(request, SettingActivity.this);
    }

    /**
     * Updates only while logged in. A dealpwdStatus of "2" shows transactionPwdTv; any other
     * value, or a missing key (optString returns ""), hides it. If result is absent, optJSONObject
     * returns null, the first dereference throws, and the catch shows the data-error toast.
     */
    protected void handleHomeData(JSONObject object) {
        try {
            JSONObject jsonObject = object.optJSONObject("result");
            if (UserInfoPrefs.getInstance().isLoginStatus(this)) {
                if (jsonObject.optString("dealpwdStatus").equals("2")) {
                    transactionPwdTv.setVisibility(View.VISIBLE);
                } else {
                    transactionPwdTv.setVisibility(View.GONE);
                }
                cardNumTv.setText(jsonObject.optString("bankCardCount"));
                nameTv.setText(jsonObject.optString("username"));
            }
        } catch (Exception e) {
            e.toString();
            Toast.makeText(this, getString(R.string.prompt_data_error), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Only a CMD_TYPE extra of 4 triggers work; any other value, or no extra (default 0), is
     * ignored. On 4 it repeats the login-state and avatar refresh from onResume, but not the
     * home-data request.
     */
    class HeadRefreshReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            switch (intent.getIntExtra("CMD_TYPE", 0)) {
                case 4:
                    try {
                        refreshLoginState();
                        ImageLoader.DisplayOptions options = ImageLoader.createDisplayOptions(headImage, R.mipmap.icon_user_default,
                                R.mipmap.icon_user_default);
                        String imgUrl = UserInfoPrefs.getInstance().getHeaderUrl(context);
                        RequestManager.getInstance(contextRef.get()).getNetwork()
                                .loadImage(
                                        imgUrl,
                                        options,
                                        ViewUtils.dpToPx(contextRef.get(), 25.0F),
                                        ViewUtils.dpToPx(contextRef.get(), 25.0F)
                                );
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    }
}
