/*
 * Hosts two LbbFragment pages in a ViewPager with a tab indicator, one per status title, and puts
 * a red-dot badge beside each tab title. It registers with EventBus once its views exist, finishes
 * itself when a type 1 BundleHolder arrives, and unregisters in onDestroy. Leaving by the back
 * icon or back key broadcasts to the main-screen action for tab 2. handlePageIntent passes a page
 * index from an incoming intent on as a type 3 event.
 */
package com.sz.p2p.pjb.activity.image;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.sz.p2p.pjb.R;
import com.sz.p2p.pjb.adapter.lbb.FragmentPageAdapter;
import com.sz.p2p.pjb.base.BaseActivity;
import com.sz.p2p.pjb.custom.TabPageIndicator;
import com.sz.p2p.pjb.custom.TopBarView;
import com.sz.p2p.pjb.event.BundleHolder;
import com.sz.p2p.pjb.fragment.lbb.LbbFragment;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 我的乐保宝列表
 */
public class LbbListActivity extends BaseActivity implements
        View.OnClickListener {

    private TopBarView topBar;
    private ViewPager viewPager;
    private TabPageIndicator tabIndicator;
    FragmentPageAdapter pagerAdapter;
    /**
     * Badges for tab 0 and tab 1, in tab order. setRedDotVisibility indexes into this array.
     */
    private View[] redDots;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_lbb_list);
        initViews();
        EventBus.getDefault().register(this);
    }

    private void initViews() {
        topBar = (TopBarView) findViewById(R.id.topBarView);
        topBar.setTitle(getString(R.string.top_lbb));
        topBar.setLeftIvClickListener(this);

        redDots = new View[2];
        redDots[0] = findViewById(R.id.iv_red_dot_left);
        redDots[1] = findViewById(R.id.iv_red_dot_right);
        // Both pages use the same fragment class and differ only in their position argument, 0 or
        // 1.
        ArrayList<Bundle> argsList = new ArrayList<Bundle>();
        Bundle arg = new Bundle();
        arg.putInt("position", 0);
        argsList.add(arg);

        arg = new Bundle();
        arg.putInt("position", 1);
        argsList.add(arg);

        ArrayList<String> classNames = new ArrayList<String>();
        classNames.add(LbbFragment.class.getName());
        classNames.add(LbbFragment.class.getName());

        ArrayList<String> titleStrs = new ArrayList<String>();
        titleStrs.add(getString(R.string.lbb_invest_status_doing));
        titleStrs.add(getString(R.string.lbb_invest_status_done));

        // The badges are placed from the title widths. Both calls pass the same tab count, 2.
        alignTabBadge(redDots[0], titleStrs.get(0),
                titleStrs.size(), 0);
        alignTabBadge(redDots[1], titleStrs.get(1),
                titleStrs.size(), 1);

        tabIndicator = (TabPageIndicator) findViewById(R.id.invest_tabIndicator);

        viewPager = (ViewPager) findViewById(R.id.lbb_viewPager);
        pagerAdapter = new FragmentPageAdapter(
                getSupportFragmentManager(), this.getApplicationContext(),
                classNames, argsList, titleStrs);
        viewPager.setAdapter(pagerAdapter);

        tabIndicator.setViewPager(viewPager);
        // ListPageChangeListener, built with this activity, receives page changes.
        viewPager
                .addOnPageChangeListener(new ListPageChangeListener(this));

    }

    /**
     * 把红点放到对应标签文字的右上方
     */
    private void alignTabBadge(View badgeView, String titleStr, int tabSize,
                               int tabIndex) {
        // Returns without placing the badge for an empty title, a negative index or a tab count
        // below 1. A count of 0 would otherwise divide by zero.
        if (TextUtils.isEmpty(titleStr) || tabSize < 1 || tabIndex < 0)
            return;
        DisplayMetrics metric = getResources().getDisplayMetrics();
        Paint textPaint = new Paint();
        textPaint.setTextSize(TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_SP, 15, metric));
        // Width in pixels of the title when drawn at 15sp.
        float textSize = textPaint.measureText(titleStr);

        int widthPerTab = metric.widthPixels / tabSize;
        // Left margin = tab centre + half the text width − 5dp. Example: screen 1080 px, 2 tabs,
        // density 3, text 60 px, tab 1: 540/2 + 540·1 + 30 − 15 = 825 px.
        int defaultMargLeft = (int) (widthPerTab / 2 + widthPerTab
                * tabIndex + textSize / 2.0F - 5 * metric.density);
        // The cast requires the badge's parent to be a RelativeLayout.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) badgeView
                .getLayoutParams();
        params.leftMargin = defaultMargLeft;
        badgeView.setLayoutParams(params);

    }

    public void setRedDotVisibility(int position, int visibility) {
        // Calls before initViews and positions outside 0..1 are ignored.
        if (redDots != null && position >= 0
                && position < redDots.length)
            redDots[position].setVisibility(visibility);
    }

    @Override
    public void onClick(View v) {
        // -1 means no broadcast. Only the back icon sets a target, tab 2.
        int  redDot = -1;
        switch (v.getId()) {
            case R.id.topBar_LeftIv:
                redDot = 2;
                break;
        }
        if (redDot != -1) {
            // Asks the main screen, by broadcast, for tab 2, then closes this screen.
            Intent intent = new Intent("com.sp2p.invest.MainActivity");
            intent.putExtra("CMD_TYPE", 2);
            intent.putExtra("TabIndex", redDot);
            sendBroadcast(intent);
            this.finish();
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key sends the same tab-2 broadcast and still lets the superclass handle the
        // key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent("com.sp2p.invest.MainActivity");
            intent.putExtra("CMD_TYPE", 2);
            intent.putExtra("TabIndex", 2);
            sendBroadcast(intent);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register in onCreate, so the bus stops delivering events to this destroyed
        // instance.
        EventBus.getDefault().unregister(this);
        pagerAdapter = null;
        viewPager = null;
        topBar = null;
    }

    /**
     * Type 1 is posted by LbbApplySuccessActivity when it returns to the main screen. Other types
     * are ignored here.
     */
    @Subscribe
    public void onMessageEvent(BundleHolder holder) {
        if (holder.type == 1)
            this.finish();
    }

    /**
     * Posts nothing when pageIndex is absent, since -1 is the default. Otherwise it posts a type 3
     * holder with pageIndex and itemPosition, the latter -1 if missing.
     */
    public static void handlePageIntent(Intent intent, Context context) {
        int pageIndex = intent.getIntExtra("pageIndex", -1);
        if (pageIndex != -1) {
            BundleHolder holder = new BundleHolder(3);
            holder.putInt("pageIndex", pageIndex);
            holder.putInt("itemPosition",
                    intent.getIntExtra("itemPosition", -1));
            EventBus.getDefault().post(holder);
        }
    }

}
