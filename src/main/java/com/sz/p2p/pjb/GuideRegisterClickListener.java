/*
 * Handles the register button on the last guide page: starts MainActivity and then RegistActivity,
 * so registration opens on top of the main screen, and finishing StartActivity means leaving
 * registration lands on MainActivity.
 */
package com.sz.p2p.pjb;

import android.content.Intent;
import android.view.View;

import com.sz.p2p.pjb.activity.RegistActivity;

/**
 * 引导页最后一页的注册按钮：先启动主界面，再打开注册页。
 */
class GuideRegisterClickListener implements View.OnClickListener {

    final StartActivity.GuidePagerAdapter adapter;

    GuideRegisterClickListener(StartActivity.GuidePagerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {

        Intent i = new Intent(this.adapter.outer, MainActivity.class);
        adapter.outer.startActivity(i);
        i = new Intent(this.adapter.outer, RegistActivity.class);
        adapter.outer.startActivity(i);
        this.adapter.outer.finish();
    }

}
