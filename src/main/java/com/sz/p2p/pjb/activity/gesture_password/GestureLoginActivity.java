/*
 * Unlocks the saved session with a gesture instead of a password. initViews reads the account
 * name, avatar URL and user id from UserInfoPrefs, loads that user's gesture record through
 * GestureDao, and shows the name and avatar. Each finished pattern reaches onPatternDetected,
 * which hashes it and compares the hash with the stored one, then either lowers remainingTries or
 * passes the saved refresh token to TokenRefresher. The back key is swallowed, so the user leaves
 * through the forgot-gesture dialog or through RegistActivity, whose result onActivityResult
 * handles before finishing. gestureEntity is set in initViews and read by both onPatternDetected
 * and onActivityResult.
 */
package com.sz.p2p.pjb.activity.gesture_password;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.sz.p2p.pjb.PjbApplication;
import com.sz.p2p.pjb.R;
import com.sz.p2p.pjb.account.TokenRefresher;
import com.sz.p2p.pjb.activity.RegistActivity;
import com.sz.p2p.pjb.base.BaseActivity;
import com.sz.p2p.pjb.custom.ContentDialog;
import com.sz.p2p.pjb.custom.GesturePatternView;
import com.sz.p2p.pjb.db.GestureDao;
import com.sz.p2p.pjb.entity.UserGestureEntity;
import com.sz.p2p.pjb.network.toolbox.ImageLoader;
import com.sz.p2p.pjb.login.UserInfoPrefs;
import com.sz.p2p.pjb.utils.DialogManager;
import com.sz.p2p.pjb.utils.HashUtils;
import com.sz.p2p.pjb.utils.RequestManager;
import com.sz.p2p.pjb.utils.ViewUtils;

import java.util.List;

/**
 * 手势登录
 */
public class GestureLoginActivity extends BaseActivity implements View.OnClickListener,GesturePatternView.OnPatternListener {

    private RoundedImageView headImageView;//头像
    private TextView userNameView;//用户名
    private TextView promptView;//提示语句
    private TextView forgetPwdView;//忘记手势密码
    private TextView otherLoginView;//其它登录方式
    private GesturePatternView gesturePatternView;//手势View

    private String userName = "";//用户名
    private String portraitUrl = "";//头像url

    /**
     * Starts at 5 and drops by one per rejected pattern; once it reaches 0, onPatternDetected
     * stops checking patterns.
     */
    private int remainingTries = 5;//剩余尝试密码次数
    private final int loginType = 1; //1代表手势登录
    /**
     * Holds the refused dialog so onDestroy can close it.
     */
    private ContentDialog dialog;

    private String tempPattern = ""; //暂存点
    private UserGestureEntity gestureEntity;//实体类
    /**
     * Request code handled in onActivityResult, where a successful login by the gesture's owner
     * turns the gesture off.
     */
    public static final int REQUEST_CODE_LOGIN = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gesture_login);
        initViews();
        bindListeners();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the refused dialog when the activity goes away, so its window is not left
        // attached to a destroyed activity.
        if (dialog != null) {
            dialog.dismiss();
            dialog.cancel();
            dialog = null;
        }

    }

    /**
     * 初始化View
     */
    private void initViews() {
        headImageView = (RoundedImageView) findViewById(R.id.headRoundIv);//头像
        userNameView = (TextView) findViewById(R.id.userNameTv);//用户名
        promptView = (TextView) findViewById(R.id.promptTv);//提示语句
        forgetPwdView = (TextView) findViewById(R.id.forget_gesturePwdTv);//忘记手势密码
        otherLoginView = (TextView) findViewById(R.id.login_withOtherTv);//其它登录方式
        gesturePatternView = (GesturePatternView) findViewById(R.id.gesturePatternView);//手势View
        gesturePatternView.setOnPatternListener(this);

        userName = UserInfoPrefs.getInstance().getAccountName(this);
        portraitUrl = UserInfoPrefs.getInstance().getHeaderUrl(this);

        GestureDao gestureDao = new GestureDao(this);
        int userId = UserInfoPrefs.getInstance().getUserId(this);
        // The user id saved in prefs picks the gesture row; both onPatternDetected and
        // onActivityResult read fields of this entity.
        gestureEntity = gestureDao.findByUserId(userId);

        userNameView.setText(userName);
        // Avatar loading sits in a try block, so a failure only prints a stack trace and the
        // screen still opens; the target size is 75dp square.
        try {
            ImageLoader.DisplayOptions options = ImageLoader.displayOptions(headImageView, R.mipmap.icon_user_default, R.mipmap.icon_user_default);
            RequestManager.getInstance(PjbApplication.instance).getNetwork().loadImage(
                    portraitUrl, options, ViewUtils.dpToPx(PjbApplication.instance, 75.0F), ViewUtils.dpToPx(PjbApplication.instance, 75.0F));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back returns true without finishing, so the lock screen cannot be dismissed with the
        // back key; every other key goes to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {//屏蔽返回键
        } else {
            return super.onKeyDown(keyCode, event);
        }
        return true;
    }

    /**
     * 绑定监听器
     */
    private void bindListeners() {
        forgetPwdView.setOnClickListener(this);
        otherLoginView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.forget_gesturePwdTv://忘记手势密码
                DialogManager.getInstance().showGestureForgetDialog(this);
                break;
            case R.id.login_withOtherTv://其它登录方式
                // NeedCallBack true and request code 1 make RegistActivity's result come back to
                // the first case of onActivityResult.
                Intent intent = new Intent(this, RegistActivity.class);
                intent.putExtra("NeedCallBack", true);
                startActivityForResult(intent, 1);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled, so a cancelled login leaves this screen open.
        if (resultCode == RESULT_OK) {

            switch (requestCode) {
                case 1://点击了其它登录方式，跳转到RegistActivity，登录成功后，返回

                    int userId = UserInfoPrefs.getInstance().getUserId(this);
                    // If a different account logged in, a broadcast with CMD_TYPE 2 and TabIndex 0
                    // refreshes the main page; either way this screen finishes.
                    if (userId != gestureEntity.userId) {//切换用户登录时，刷新页面

                        //刷新页面
                        Intent intent1 = new Intent("com.sp2p.invest.MainActivity");
                        intent1.putExtra("CMD_TYPE", 2);
                        intent1.putExtra("TabIndex", 0);
                        sendBroadcast(intent1);
                    }
                    finish();
                    break;
                case REQUEST_CODE_LOGIN:

                    userId = UserInfoPrefs.getInstance().getUserId(this);
                    // When the gesture's owner logs in again by password, the gesture is disabled
                    // in the database row (gestureEnabled 0) and in prefs, so both stores agree.
                    if (userId == gestureEntity.userId) {//同一用户登录时，关闭该用户的手势密码

                        gestureEntity.gestureEnabled = 0;
                        GestureDao gestureDao = new GestureDao(this);
                        gestureDao.saveGesture(gestureEntity);

                        //也需要保存到SharePreference中去
                        UserInfoPrefs.getInstance().setGestureEnabled(this, false);
                    } else {//其它用户登录

                        //刷新页面
                        Intent intent1 = new Intent("com.sp2p.invest.MainActivity");
                        intent1.putExtra("CMD_TYPE", 2);
                        intent1.putExtra("TabIndex", 0);
                        sendBroadcast(intent1);

                    }
                    finish();
                    break;
            }
        }
    }

    @Override
    public void onPatternStart() {
    }

    @Override
    public void onPatternCleared() {

    }

    @Override
    public void onPatternCellAdded(List<GesturePatternView.PatternCell> pattern) {

    }

    @Override
    public void onPatternDetected(List<GesturePatternView.PatternCell> pattern) {
        // A null pattern, or one arriving when no tries are left, skips checking but still reaches
        // the clear below. Example: with 5 tries left, a 3-cell pattern is rejected without
        // hashing and the prompt shows 4.
        if (pattern != null && remainingTries >= 1) {
            if (pattern.size() < 4) {//手势密码错误
                remainingTries--;
                promptView.setText("输入错误，您还可以输入" + remainingTries + "次");
            } else {

                // Hashes the list's toString form, so it matches only if GestureSettingActivity
                // saved the hash of the same string form.
                String s = HashUtils.hash(pattern.toString());
                if (!s.equals(gestureEntity.gesturePwd)) {//输入的密码与已保存的密码不符
                    remainingTries--;
                    promptView.setText("输入错误，您还可以输入" + remainingTries + "次");
                } else {//输入正确，直接登录

                    TokenRefresher tokenRefresher = new TokenRefresher();
                    // On a match, the refresh token is sent through TokenRefresher with the shared
                    // loadingDialog; this method does not finish the activity itself.
                    tokenRefresher.refreshToken(this,UserInfoPrefs.getInstance().getRefreshToken(this),loadingDialog);
                }

            }
        }

        // Checked after every pattern, so the fifth failure opens the refused dialog at once, and
        // any later pattern opens it again while the count stays 0.
        if (remainingTries == 0) {
            dialog = DialogManager.getInstance().showGestureRefusedDialog(this);
        }


        // Clears the grid after every attempt so the next pattern starts empty.
        gesturePatternView.clear();
    }

}
