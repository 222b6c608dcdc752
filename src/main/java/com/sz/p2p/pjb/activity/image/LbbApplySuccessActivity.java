/*
 * Shows the result screen after an application is sent. When the user leaves, it posts
 * BundleHolder events over EventBus so other screens can respond; LbbListActivity finishes itself
 * on type 1. The back icon and back key also broadcast to the main screen for tab 0.
 */
package com.sz.p2p.pjb.activity.image;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.sz.p2p.pjb.R;
import com.sz.p2p.pjb.base.BaseActivity;
import com.sz.p2p.pjb.custom.TopBarView;
import com.sz.p2p.pjb.event.BundleHolder;

import org.greenrobot.eventbus.EventBus;

public class LbbApplySuccessActivity extends BaseActivity implements
        View.OnClickListener {
    private TopBarView topBar;
    private TextView submitButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lbb_apply_success);
        initViews();
    }

    /**
     * 初始化控件的方法
     */
    private void initViews() {
        topBar = (TopBarView) findViewById(R.id.topBarView);
        topBar.setTitle("提交结果");
        topBar.setLeftIvClickListener(this);
        submitButton = (TextView) findViewById(R.id.btn_submit);

        submitButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.topBar_LeftIv:
                returnToMain();
                break;
            case R.id.btn_submit:
                // The submit button posts type 2 and then type 4.
                EventBus.getDefault().post(
                        new BundleHolder(2));
                EventBus.getDefault().post(
                        new BundleHolder(4));
                break;
        }
        // Runs after every click, whatever the id, so any click closes this screen.
        finish();
    }

    /**
     * 回到根页面
     */
    private void returnToMain() {
        // Posts type 1, which makes LbbListActivity finish, then type 4. It then broadcasts to the
        // main-screen action with CMD_TYPE 2 and TabIndex 0.
        EventBus.getDefault().post(
                new BundleHolder(1));
        EventBus.getDefault().post(new BundleHolder(4));
        Intent intent = new Intent("com.sp2p.invest.MainActivity");
        intent.putExtra("CMD_TYPE", 2);
        intent.putExtra("TabIndex", 0);
        sendBroadcast(intent);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The back key sends the same events and broadcast, then still passes the key on to
            // the superclass.
            returnToMain();
        }
        return super.onKeyDown(keyCode, event);
    }

}
