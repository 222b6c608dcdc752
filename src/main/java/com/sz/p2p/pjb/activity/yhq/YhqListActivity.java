/*
 * Shows the coupon home screen as three YhqFragment pages in a ViewPager, each given a Bundle
 * holding its position from 0 to 2. Three tab buttons are kept in step with the pager. Page swipes
 * and tab clicks both go through selectTab, which moves the selected state and updates
 * currentIndex. The top bar's right text triggers requestCoupon, whose results go to
 * YhqIntroResponseListener and YhqListErrorListener.
 */
package com.sz.p2p.pjb.activity.yhq;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;

import com.sz.p2p.pjb.PjbApplication;
import com.sz.p2p.pjb.R;
import com.sz.p2p.pjb.adapter.lbb.FragmentPageAdapter;
import com.sz.p2p.pjb.base.BaseActivity;
import com.sz.p2p.pjb.config.ApiConfig;
import com.sz.p2p.pjb.custom.TopBarView;
import com.sz.p2p.pjb.fragment.yhq.YhqFragment;
import com.sz.p2p.pjb.net.AuthJsonRequest;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 功能描述:优惠券首页,三个标签页分别展示各类优惠券
 */
public class YhqListActivity extends BaseActivity implements View.OnClickListener {

    private ViewPager viewPager;

    private TopBarView topBarView;

    /**
     * The buttons are indexed by page position, matching the "position" values given to the
     * fragments.
     */
    private Button[] tabButtons;

    public static final int TAB_COUNT = 3;

    /**
     * This is the page whose tab is highlighted; it starts at 0 to match the first tab and the
     * pager's first page.
     */
    private int currentIndex = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yhq_list);
        initViews();
    }


    private void initViews() {
        topBarView = (TopBarView) findViewById(R.id.topBarView);
        topBarView.setTitle(getString(R.string.top_yhq));
        topBarView.setRightTextColor(getResources().getColor(R.color.textcolor_61646d));
        // The right text does not navigate directly; it starts the rules request through
        // YhqHelpClickListener.
        topBarView.setRightText(new YhqHelpClickListener(this), "说明");
        topBarView.setLeftIvClickListener(this);

        tabButtons = new Button[TAB_COUNT];
        tabButtons[0] = (Button) findViewById(R.id.btn_yhq_ky);
        tabButtons[1] = (Button) findViewById(R.id.btn_yhq_yy);
        tabButtons[2] = (Button) findViewById(R.id.btn_yhq_gq);

        viewPager = (ViewPager) findViewById(R.id.yhq_viewPager);
        // There is one argument Bundle per page, in page order, and each carries its index under
        // "position"; three are built for TAB_COUNT pages.
        ArrayList<Bundle> args = new ArrayList<>();
        Bundle canUseBundle = new Bundle();
        canUseBundle.putInt("position", 0);
        args.add(canUseBundle);
        Bundle appointBundle = new Bundle();
        appointBundle.putInt("position", 1);
        args.add(appointBundle);
        Bundle pastBundle = new Bundle();
        pastBundle.putInt("position", 2);
        args.add(pastBundle);

        FragmentPageAdapter viewPageAdapter = new FragmentPageAdapter(getSupportFragmentManager(), getApplication(), YhqFragment.class.getName(), args, TAB_COUNT);
        viewPager.setAdapter(viewPageAdapter);
        // Only onPageSelected acts, so tab highlighting follows swipes.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                selectTab(position);

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Clicks on the top bar itself reach the default case in onClick and change nothing.
        topBarView.setOnClickListener(this);
        tabButtons[0].setOnClickListener(this);
        tabButtons[1].setOnClickListener(this);
        tabButtons[2].setOnClickListener(this);
        // The first tab is marked here because selectTab only reacts to a change from currentIndex
        // 0.
        tabButtons[0].setSelected(true);
    }

    final void selectTab(int index) {
        // Selecting the current tab again does nothing; index must be 0 to 2, since it indexes
        // tabButtons directly.
        if (currentIndex != index) {
            tabButtons[currentIndex].setSelected(false);
            tabButtons[index].setSelected(true);
            currentIndex = index;
        }
    }

    @Override
    public void onClick(View v) {
        // -1 means no tab was hit, so the pager is left alone; the back arrow finishes the
        // activity and keeps -1.
        int position = -1;
        switch (v.getId()) {

            case R.id.topBar_LeftIv:
                finish();
                break;
            case R.id.btn_yhq_ky:
                position = 0;
                break;
            case R.id.btn_yhq_yy:
                position = 1;
                break;
            case R.id.btn_yhq_gq:
                position = 2;
                break;
            default:
                break;

        }

        // Whichever runs second, this selectTab call or the pager's onPageSelected, finds
        // currentIndex already equal and does nothing.
        if (position != -1 && currentIndex != position) {
            viewPager.setCurrentItem(position);
            selectTab(position);
        }

    }

    /**
     * 请求优惠券使用说明页面地址
     */
    final void requestCoupon() {
        // The request body is an empty JSON object; the user id, name, avatar URL and device token
        // from PjbApplication go to AuthJsonRequest.
        String apiName = "coupon/v1/couponProfile";
        String url = ApiConfig.api_root_url + apiName;
        AuthJsonRequest request = new AuthJsonRequest(url, new JSONObject(),
                new YhqIntroResponseListener(this),
                new YhqListErrorListener(this), PjbApplication.userId, PjbApplication.userName, PjbApplication.userAvatarUrl, PjbApplication.deviceToken);
        // The request is passed to loadingDialog.show with the fragment manager; both listeners
        // dismiss this dialog when they finish.
        loadingDialog.show(getSupportFragmentManager(), request, getClass().getName(), getString(R.string.prompt_loading));
    }

}
