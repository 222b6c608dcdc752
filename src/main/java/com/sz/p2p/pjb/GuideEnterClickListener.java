/*
 * Handles the enter button on the last guide page: through the adapter's outer StartActivity it
 * starts MainActivity and finishes the splash activity, taking it off the back stack.
 */
package com.sz.p2p.pjb;

import android.content.Intent;
import android.view.View;

/**
 * 引导页最后一页的进入按钮：跳转到主界面。
 */
class GuideEnterClickListener implements View.OnClickListener {

    final StartActivity.GuidePagerAdapter adapter;

    GuideEnterClickListener(StartActivity.GuidePagerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        Intent i = new Intent(this.adapter.outer, MainActivity.class);
        adapter.outer.startActivity(i);
        this.adapter.outer.finish();
    }

}
