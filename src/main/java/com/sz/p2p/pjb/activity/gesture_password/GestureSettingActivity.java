/*
 * Creates a gesture password in two passes: the first valid pattern is kept in firstPattern, and a
 * second pattern must equal it. On a match, the hash of the pattern's string form is written to
 * UserInfoPrefs (enabled flag and hash) and to GestureDao as a UserGestureEntity. Intent extras
 * then decide whether to set RESULT_OK and send the register command before finishing. The back
 * key, the top-bar back icon and the ignore link all skip setup through finishAndReturn. That
 * method also uses the couponsCount extra to decide whether RegistSuccessActivity opens.
 */
package com.sz.p2p.pjb.activity.gesture_password;

import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.makeramen.roundedimageview.RoundedImageView;
import com.sz.p2p.pjb.PjbApplication;
import com.sz.p2p.pjb.R;
import com.sz.p2p.pjb.activity.RegistSuccessActivity;
import com.sz.p2p.pjb.base.BaseActivity;
import com.sz.p2p.pjb.custom.GesturePatternView;
import com.sz.p2p.pjb.custom.TopBarView;
import com.sz.p2p.pjb.db.GestureDao;
import com.sz.p2p.pjb.entity.UserGestureEntity;
import com.sz.p2p.pjb.network.toolbox.ImageLoader;
import com.sz.p2p.pjb.login.UserInfoPrefs;
import com.sz.p2p.pjb.utils.HashUtils;
import com.sz.p2p.pjb.utils.RequestManager;
import com.sz.p2p.pjb.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 设置手势密码
 */
public class GestureSettingActivity extends BaseActivity implements View.OnClickListener, GesturePatternView.OnPatternListener {

    private TopBarView topBar; //头部
    private GesturePatternView gesturePatternView;//手势View
    private RoundedImageView headImageView;//头像
    private TextView userNameView;//用户名
    private TextView promptView;//提示语句
    private TextView ignoreView;//忽略此次设置

    /**
     * Null until a pattern of at least 4 cells is drawn; after a mismatch it is kept, so the user
     * only redraws the confirmation.
     */
    private List<GesturePatternView.PatternCell> firstPattern;//保存第一次输入的手势密码
    /**
     * Read from the "couponsCount" extra, 0 when absent; only finishAndReturn uses it.
     */
    private int couponsCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gesture_setting);
        // Read before initViews so it is set before any click or key can reach finishAndReturn.
        couponsCount = getIntent().getIntExtra("couponsCount", 0);
        initViews();
        bindListeners();
    }



    /**
     * 初始化Views
     */
    private void initViews() {

        topBar = (TopBarView) findViewById(R.id.topBarView);
        topBar.setBackGroundColor(Color.WHITE);

        gesturePatternView = (GesturePatternView) findViewById(R.id.gesturePatternView);//手势View

        headImageView = (RoundedImageView) findViewById(R.id.headRoundIv);//头像
        userNameView = (TextView) findViewById(R.id.userNameTv);//用户名
        promptView = (TextView) findViewById(R.id.promptTv);//提示语句
        promptView.setText(getString(R.string.gesture_setting_pwd));
        ignoreView = (TextView) findViewById(R.id.ignoreTv);//忽略此次设置



        //绑定用户名及头像
        userNameView.setText(UserInfoPrefs.getInstance().getAccountName(this));

        try {
            ImageLoader.DisplayOptions options = ImageLoader.displayOptions(headImageView, R.mipmap.icon_user_default, R.mipmap.icon_user_default);
            RequestManager.getInstance(PjbApplication.instance).getNetwork().loadImage(
                    UserInfoPrefs.getInstance().getHeaderUrl(this), options, ViewUtils.dpToPx(PjbApplication.instance, 75.0F), ViewUtils.dpToPx(PjbApplication.instance, 75.0F));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 绑定监听器
     */
    private void bindListeners() {
        topBar.setLeftIvClickListener(this);
        gesturePatternView.setOnPatternListener(this);
        ignoreView.setOnClickListener(this);

    }




    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean b = false;
        // Only the first back event (repeat count 0) skips setup. Other keys and repeated back
        // events return false without calling the superclass, so they are left unhandled here.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            finishAndReturn();
            b= true;
        }
        return b;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.topBar_LeftIv://返回（忽略此次设置）
                finishAndReturn();
                break;
            case R.id.ignoreTv://返回（忽略此次设置）
                finishAndReturn();
                break;
        }

    }

    private void finishAndReturn() {
        // For example, launched with couponsCount 2, skipping opens RegistSuccessActivity before
        // this screen finishes; with 0 it just finishes.
        if (couponsCount > 0){//有优惠券时打开注册成功页面
            RegistSuccessActivity.start(this);
        }
        if (getIntent() != null) {
            boolean needCallBack = getIntent().getBooleanExtra("NeedCallBack", false);
            // RESULT_CANCELED is set only when the caller asked for a result with NeedCallBack.
            if (needCallBack) {
                setResult(RESULT_CANCELED);
            }
        }

        finish();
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
        if (pattern != null) {
            // Patterns under 4 cells are rejected before firstPattern is touched, so a short first
            // or second attempt never counts as an entry.
            if (pattern.size() < 4) {//手势点小于4时
                promptView.setText(getString(R.string.gesture_at_least_four_cell));
                gesturePatternView.clear();
                return;
            }
            if (firstPattern == null) {//第一次输入时
                // Copied into a new list, so the stored first pattern does not depend on the list
                // object the view passed in.
                firstPattern = new ArrayList<>(pattern);
                promptView.setText(getString(R.string.gesture_input_pwd_again));
                gesturePatternView.clear();

            } else {//第二次输入

                // List.equals compares size and each element in order using PatternCell.equals, so
                // the same cells drawn in a different order do not match.
                if (firstPattern.equals(pattern)) {//两次输入一致
                    Toast.makeText(this, getString(R.string.gesture_set_success), Toast.LENGTH_SHORT).show();

                    // This hash is what GestureLoginActivity later compares with the hash of each
                    // drawn pattern.
                    String value = HashUtils.hash(pattern.toString());
                    //保存手势密码到SharePreference中
                    UserInfoPrefs prefs = UserInfoPrefs.getInstance();

                    prefs.setGestureEnabled(this, true);
                    prefs.setGesturePwd(this, value);

                    //保存数据到数据库中
                    GestureDao gestureDao = new GestureDao(this);
                    // The database row mirrors the prefs: same hash, the current user id and
                    // avatar URL, and gestureEnabled 1.
                    UserGestureEntity gestureEntity = new UserGestureEntity();
                    gestureEntity.portraitUrl = prefs.getHeaderUrl(this);
                    gestureEntity.gesturePwd = value;
                    gestureEntity.userId = prefs.getUserId(this);
                    gestureEntity.gestureEnabled = 1;
                    gestureDao.saveGesture(gestureEntity);

                    if (getIntent() != null) {
                        boolean needCallBack = getIntent().getBooleanExtra("NeedCallBack", false);
                        boolean needToHomepage = getIntent().getBooleanExtra("RegisterToLogin", false);
                        // NeedCallBack makes the caller get RESULT_OK; RegisterToLogin triggers
                        // the app's register command. Either can be set without the other.
                        if (needCallBack) {//需要回调
                            setResult(RESULT_OK);
                        }
                        if (needToHomepage) {//注册流程需要发送命令
                            PjbApplication.sendRegisterCommand(this);
                        }


                    }
                    finish();
                } else {//两次输入不一致
                    // firstPattern is left as is, so the next valid pattern is compared with it
                    // again.
                    promptView.setText(getString(R.string.gesture_not_same_as_first));
                }
            }
        }

        // Runs after every non-short pattern, including the first entry and a mismatch.
        gesturePatternView.clear();
    }
}
