/*
 * Extends ListView with a pull-down header and a pull-up footer. init inflates and measures both
 * views, hides them with negative padding, and registers the list as its own scroll listener.
 * onScroll records whether the list is at its top or its bottom, and onTouchEvent uses those flags
 * to run two separate state machines from the vertical drag distance divided by three. Each state
 * machine resizes its view through padding. Releasing in the ready state moves to refreshing or
 * loading, starts a spinner through updateHeader or updateFooter, and calls the RefreshListener.
 * The caller must then call finishRefresh or finishLoadMore to hide the view again; touchTracking
 * and touchStartY are shared by both machines.
 */
package com.sz.p2p.pjb.custom;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.nineoldandroids.view.ViewHelper;
import com.sz.p2p.pjb.R;
import com.sz.p2p.pjb.adapter.MainBannerAdapter;

/**
 * 自定义首页ListView
 */
public class MainPageRefreshListView extends ListView implements AbsListView.OnScrollListener{
    private LayoutInflater inflater;                    //用于装载布局
    private LinearLayout headerView;                    //listview的头部
    private LinearLayout footerView;                    //listview的尾部


    private ImageView headerTopImage;                   //头部前图片
    private ImageView refreshImage;                     //头部刷新图片
    private ImageView footerRefreshImage;               //尾部刷新图片

    private TextView footerText;                   		//尾部刷新文本

    /**
     * Measured once in init, before layout. The header is hidden by a top padding of minus this
     * value, and a pull reaches READY when a third of the drag equals it.
     */
    private int headerHeight;                           //头部高度
    private int refreshImageHeight;                     //刷新图片高度
    private int headerTopImageHeight;                   //顶部图片的高度
    /**
     * Same role as headerHeight, but for the footer: the footer is hidden with a bottom padding of
     * minus this value.
     */
    private int footerHeight;                           //尾部高度
    /**
     * Empty by default. updateFooter checks only pullText to choose between these three texts and
     * the built-in string resources, so either all three custom texts are used or none.
     */
    private String pullText = "";				        //下拉提示文本
    private String releaseText = "";			        //释放提示文本
    private String refreshingText = "";      			//正在刷新文本

    //State
    private static final int STATE_READY = 0;
    /**
     * Header states: IDLE hides the header, PULLING follows the finger below the threshold, READY
     * is past it so a release will refresh, and REFRESHING keeps the header open until
     * finishRefresh.
     */
    private static final int STATE_PULLING  = 1;
    private static final int STATE_REFRESHING = 2;
    private static final int STATE_IDLE = 3;
    /**
     * Footer states reuse the same numbers but live in footerState. footerState is never assigned
     * in init, so it starts at 0, which is FOOTER_STATE_READY.
     */
    private static final int FOOTER_STATE_READY = 0;
    private static final int FOOTER_STATE_PULLING  = 1;
    private static final int FOOTER_STATE_LOADING = 2;
    private static final int FOOTER_STATE_IDLE = 3;
    /**
     * refreshAnimation is loaded from resources and shared by the header and footer spinner
     * images. The other two are built in init as 180-degree rotations.
     */
    private RotateAnimation refreshAnimation;
    private RotateAnimation pullUpAnimation;
    private RotateAnimation pullDownAnimation;
    //TouchY
    private int touchStartY;
    //Header State & Footer State
    private int headerState;
    private int footerState;

    //StartFlag  & ScaleFlag
    private boolean touchTracking;
    private boolean headerPulledFlag;
    //headerTopImage最大缩放比率
    private static final float MAX_HEADER_SCALE = 2.5f;
    /**
     * 标志位：是否允许刷新操作
     */
    private boolean refreshEnabled = true;
    /**
     * 标志位：是否允许加载更多操作
     */
    private boolean loadEnabled = true;
    /**
     * 标志位：标志ListView是否在最初始位置(左上角)
     */
    private boolean atListTop;
    /**
     * 标志位：标志ListView是否在底部
     */
    private boolean atListBottom;
    /**
     * 接口：下拉刷新和加载更多的回调
     */
    private RefreshListener refreshListener;
    /**
     * 最后/第一个可见项的位置
     */
    private int lastVisibleItem = 0;
    /**
     * Set by onScroll. lastVisibleItem is the position of the bottom visible row, and positions
     * count the header and footer views.
     */
    private int firstVisibleItem = 0;
    private boolean upScrollTag = false;

    public MainPageRefreshListView(Context context) {
        super(context);
        init(context);
    }
    public MainPageRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }
    /**
     * Order matters here: each view must be measured before its height is read, and the height
     * must be known before the negative padding that hides the view is applied.
     */
    private void init(Context context) {
        //去掉ListView本身自带的背景
        setCacheColorHint(context.getResources().getColor(R.color.transparent));
        inflater = LayoutInflater.from(context);
        //header
        headerView = (LinearLayout) inflater.inflate(R.layout.lv_mainpage_header, null);
        headerTopImage = (ImageView)headerView.findViewById(R.id.headerTopIv);
        //headerState 图片
        refreshImage = (ImageView)headerView.findViewById(R.id.refreshIv);
        // measureView runs before any layout, so getMeasuredHeight returns the natural content
        // height (for example 150 px). The header is then shifted up by exactly that amount.
        measureView(headerView);
        headerHeight = headerView.getMeasuredHeight();
        //刷新图片
        measureView(refreshImage);
        refreshImageHeight = refreshImage.getMeasuredHeight();
        //顶栏图片
        measureView(headerTopImage);
        headerTopImageHeight = headerTopImage.getMeasuredHeight();
        //隐藏头部
        headerView.setPadding(0, headerHeight * -1, 0, 0);
        headerView.invalidate();
        //footer
        footerView = (LinearLayout) inflater.inflate(R.layout.lv_footer, null);
        footerRefreshImage = (ImageView)footerView.findViewById(R.id.lvFooterRefreshIv);
        footerText = (TextView)footerView.findViewById(R.id.lvFooterTv);
        measureView(footerView);
        //footer component length
        footerHeight = footerView.getMeasuredHeight();
        //隐藏尾部
        footerView.setPadding(0, 0, 0, footerHeight * -1);
        footerView.invalidate();
        this.addHeaderView(headerView, null, false);
        this.addFooterView(footerView, null, false);
        // The list listens to its own scrolling so that onScroll keeps atListTop and atListBottom
        // current for onTouchEvent.
        this.setOnScrollListener(this);
        //set headerState or footerState 图片 动画
        refreshAnimation = (RotateAnimation) AnimationUtils.loadAnimation(context, R.anim.refresh_anim);
        // The rotation pivots on the image centre (0.5, 0.5 relative to itself). fillAfter keeps
        // the final angle after the 250 ms or 200 ms run.
        pullUpAnimation = new RotateAnimation(0, -180, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        pullUpAnimation.setInterpolator(new LinearInterpolator());
        pullUpAnimation.setDuration(250);
        pullUpAnimation.setFillAfter(true);
        pullDownAnimation = new RotateAnimation(-180, 0, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        pullDownAnimation.setInterpolator(new LinearInterpolator());
        pullDownAnimation.setDuration(200);
        pullDownAnimation.setFillAfter(true);
        // The header starts hidden. atListTop becomes true only when onScroll reports position 0
        // or when setonRefreshListener is called.
        headerState = STATE_IDLE;
        atListTop = false;
    }
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if(scrollState == 0 &&
                (lastVisibleItem == view.getCount() - 1) &&
                firstVisibleItem != 0 &&
                headerState == STATE_IDLE){
        }
    }
    /**
     * 滑动到底部
     */
    private void scrollToBottom(){
        // Removes the negative bottom padding so the footer is fully shown, then selects the last
        // position, which is the footer itself because getCount includes it. The guard skips the
        // selection when the count is 0.
        footerView.setPadding(0, 0, 0, 0);
        if(this.getCount() > 0){
            this.setSelection(this.getCount() - 1);
        }
    }
    public boolean getUpScrollTag(){
        return upScrollTag;
    }
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        //判断是不是在初始位置
        if (firstVisibleItem == 0){
            // A first visible position of 0 means the header row is on screen, so pull-down
            // handling may start.
            atListTop = true;
        }else{
            atListTop = false;
        }
        this.firstVisibleItem = firstVisibleItem;
        this.lastVisibleItem = firstVisibleItem + visibleItemCount - 1;
        // The bottom counts only when the last position is visible and the list is not also at its
        // top. A list short enough to show every row at once therefore never enables pull-up.
        if(lastVisibleItem == totalItemCount - 1 && !atListTop){
            atListBottom = true;
        }else{
            atListBottom = false;
        }
    }
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        //当ListView处于最初始位置，并且允许刷新
        if (atListTop && refreshEnabled){
            // The header branch runs only while the list is at its top. Drag distance is divided
            // by three, so the header moves at a third of the finger speed.
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    MainBannerAdapter.animationDone = false;
                    // touchTracking keeps the first touch point. If the down event happened before
                    // the list reached its top, the first move event below sets the start point
                    // instead.
                    if (!touchTracking) {
                        touchTracking = true;
                        touchStartY = (int) ev.getY();
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    // The release decides the outcome. PULLING snaps back to IDLE; READY becomes
                    // REFRESHING and calls the listener once; during REFRESHING a release changes
                    // nothing.
                    if (headerState != STATE_REFRESHING){
                        if (headerState == STATE_PULLING){
                            headerState = STATE_IDLE;
                            updateHeader();
                        }
                        if (headerState == STATE_READY){
                            headerState = STATE_REFRESHING;
                            updateHeader();
                            //Notify here
                            notifyHeaderRefresh();
                        }
                    }
                    touchTracking = false;
                    headerPulledFlag = false;
                    break;
                case MotionEvent.ACTION_MOVE:
                    int curTouchY = (int) ev.getY();
                    if (!touchTracking) {
                        touchTracking = true;
                        touchStartY = curTouchY;
                    }
                    // The state checks below run one after another on the same event, so a state
                    // changed by one block is seen by the next. For example, READY falling below
                    // the threshold becomes PULLING, and the PULLING block then sets its padding
                    // in the same move.
                    if (headerState != STATE_REFRESHING && touchTracking) {
                        if (headerState == STATE_READY) {
                            // Keeps the header row selected so the list does not scroll while the
                            // header is being stretched.
                            this.setSelection(0);
                            // Worked example with headerHeight 150: a 300 px drag gives 100, which
                            // is under 150, so READY drops back to PULLING. A zero or upward drag
                            // gives IDLE.
                            if( ((curTouchY - touchStartY) / 3 < headerHeight) && (curTouchY - touchStartY) > 0 ){
                                headerState = STATE_PULLING;
                                updateHeader();
                            }else if ( (curTouchY - touchStartY) <= 0 ){
                                headerState = STATE_IDLE;
                                updateHeader();
                            }

                        }
                        if (headerState == STATE_PULLING) {
                            this.setSelection(0);
                            // A 450 px drag gives 450 / 3 = 150 >= 150 and crosses into READY.
                            // Because of integer division, a 449 px drag still stays PULLING.
                            if ( (curTouchY - touchStartY) / 3 >= headerHeight ){
                                headerState = STATE_READY;
                                headerPulledFlag = true;
                                updateHeader();
                            }else if ( (curTouchY - touchStartY) <= 0 ){
                                headerState = STATE_IDLE;
                                updateHeader();
                            }
                        }
                        // From IDLE, any downward movement starts a pull. The check for READY
                        // waits until the next move event, because the PULLING check has already
                        // run for this one.
                        if (headerState == STATE_IDLE) {
                            if ( (curTouchY - touchStartY) > 0 ) {
                                headerState = STATE_PULLING;
                                updateHeader();
                            }
                        }
                        if (headerState == STATE_PULLING){
                            // Top padding grows from -headerHeight toward 0. With headerHeight 150
                            // and a 300 px drag it is -150 + 100 = -50, which shows two thirds of
                            // the header.
                            headerView.setPadding(0, headerHeight * -1 + (curTouchY - touchStartY) / 3, 0, 0);
                        }
                        if (headerState == STATE_READY){
                            // Past the threshold the padding turns positive, so the header is
                            // pushed further down than its own height.
                            headerView.setPadding(0, (curTouchY - touchStartY) / 3 - headerHeight, 0, 0);
                            //设置顶部按钮跟随移动距离
                            float scale = 1 + 0.8f * ((float)(((curTouchY - touchStartY) / 3 - headerHeight)) / headerHeight);
                            ViewHelper.setScaleX(headerTopImage, scale);
                            ViewHelper.setScaleY(headerTopImage, scale);
                            if (scale > MAX_HEADER_SCALE){
                                ViewHelper.setScaleX(headerTopImage, MAX_HEADER_SCALE);
                                ViewHelper.setScaleY(headerTopImage, MAX_HEADER_SCALE);
                            }else{
                                ViewHelper.setScaleX(headerTopImage, scale);
                                ViewHelper.setScaleY(headerTopImage, scale);
                            }
                        }

                    }

                    break;
            }
        }
        // Mirrors the header branch with the direction reversed: the distance is touchStartY -
        // curTouchY, which is positive when the finger moves up.
        if (atListBottom && loadEnabled){
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    if (!touchTracking) {
                        touchTracking = true;
                        touchStartY = (int) ev.getY();
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    // A release from PULLING hides the footer again. A release from READY starts
                    // loading and calls onLoadMore once. While LOADING, releases are ignored until
                    // finishLoadMore.
                    if (footerState != FOOTER_STATE_LOADING){
                        if (footerState == FOOTER_STATE_PULLING){
                            footerState = FOOTER_STATE_IDLE;
                            updateFooter();
                        }
                        if (footerState == FOOTER_STATE_READY){
                            footerState = FOOTER_STATE_LOADING;
                            updateFooter();
                            //Notify here
                            notifyFooterLoad();
                        }
                    }
                    touchTracking = false;
                    headerPulledFlag = false;
                    break;
                case MotionEvent.ACTION_MOVE:
                    int curTouchY = (int) ev.getY();
                    if (!touchTracking) {
                        touchTracking = true;
                        touchStartY = curTouchY;
                    }

                    // Because footerState starts at READY, the first move at the bottom passes
                    // through this block. A short upward drag turns it into PULLING; a downward or
                    // zero drag turns it into IDLE.
                    if (footerState == FOOTER_STATE_READY) {
                        this.setSelection(this.getCount() - 1);
                        if( ((touchStartY - curTouchY) / 3 < footerHeight) && (touchStartY - curTouchY) > 0 ){
                            footerState = FOOTER_STATE_PULLING;
                            updateFooter();
                        }else if ( (touchStartY - curTouchY) <= 0 ){
                            footerState = FOOTER_STATE_IDLE;
                            updateFooter();
                        }

                    }
                    if (footerState == FOOTER_STATE_PULLING) {
                        this.setSelection(this.getCount() - 1);
                        // With footerHeight 120, an upward drag of 360 px gives 120 >= 120 and
                        // reaches READY. A downward drag returns to IDLE.
                        if ( (touchStartY - curTouchY) >= 0
                                && (touchStartY - curTouchY) / 3 >= footerHeight ){
                            footerState = FOOTER_STATE_READY;
                            updateFooter();
                        }else if ( (touchStartY - curTouchY) < 0 ){
                            footerState = FOOTER_STATE_IDLE;
                            updateFooter();
                        }
                    }
                    // Upward movement from IDLE starts a new pull. READY is checked again only on
                    // the next move event.
                    if (footerState == FOOTER_STATE_IDLE) {
                        if ((curTouchY - touchStartY) < 0) {
                            footerState = FOOTER_STATE_PULLING;
                            updateFooter();
                        }
                    }
                    if (footerState == FOOTER_STATE_PULLING){
                        // Bottom padding goes from -footerHeight toward 0 as the finger rises. For
                        // example, a 180 px upward drag gives -120 + 60 = -60.
                        footerView.setPadding(0, 0, 0, footerHeight * -1 + (touchStartY - curTouchY) / 3);
                    }
                    if (footerState == FOOTER_STATE_READY){
                        footerView.setPadding(0, 0, 0, (touchStartY - curTouchY) / 3 - footerHeight);
                    }
                    break;
            }

        }
        // The event is always passed on, so normal scrolling and clicks keep working alongside the
        // pull handling.
        return super.onTouchEvent(ev);
    }
    /**
     * 设置各种状态下提示文本显示，若不设置提示文本，则使用默认文本
     * @param pullText 下拉提示
     * @param releaseText 释放提示
     * @param refreshingText 正在刷新提示
     */
    public void setTipTexts(String pullText, String releaseText, String refreshingText){
        // Only updateFooter shows these texts; updateHeader sets no text.
        this.pullText = pullText;
        this.releaseText = releaseText;
        this.refreshingText = refreshingText;
    }
    /**
     * 更新footerView
     */
    private void updateFooter(){
        // Besides setting the text, LOADING opens the footer fully and starts the shared spin
        // animation, while IDLE stops the animation and hides the footer with negative padding.
        // READY and PULLING leave the padding to onTouchEvent.
        switch (footerState) {
            case FOOTER_STATE_READY:
            {
                footerRefreshImage.setVisibility(View.GONE);
                //判断是否已经设置过提示文本，没有则显示默认提示文本
                if (!TextUtils.isEmpty(this.pullText)){
                    footerText.setText(pullText);
                }else{
                    footerText.setText(R.string.custom_refreshlistview_msg4);
                }
                break;
            }
            case FOOTER_STATE_PULLING:
            {
                footerRefreshImage.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(this.pullText)){
                    footerText.setText(releaseText);
                }else{
                    footerText.setText(R.string.custom_refreshlistview_msg5);
                }
                break;
            }
            case FOOTER_STATE_LOADING:
            {
                footerRefreshImage.setVisibility(View.VISIBLE);
                footerRefreshImage.clearAnimation();
                footerRefreshImage.startAnimation(refreshAnimation);
                footerView.setPadding(0, 0, 0, 0);
                if (!TextUtils.isEmpty(this.pullText)){
                    footerText.setText(refreshingText);
                }else{
                    footerText.setText(R.string.custom_refreshlistview_msg6);
                }
                break;
            }
            case FOOTER_STATE_IDLE:
            {
                footerRefreshImage.clearAnimation();
                footerRefreshImage.setVisibility(View.GONE);
                footerView.setPadding(0, 0, 0, footerHeight * -1);
                if (!TextUtils.isEmpty(this.pullText)){
                    footerText.setText(releaseText);
                }else{
                    footerText.setText(R.string.custom_refreshlistview_msg5);
                }
                break;
            }
        }
    }
    /**
     * 更新headerView
     */
    private void updateHeader(){
        //回默认值
        switch(headerState){
            // Only REFRESHING and IDLE are handled here; in PULLING and READY the header keeps the
            // padding and scale that onTouchEvent set. Both handled cases reset the top image
            // scale to 1, undoing the READY stretch.
            case STATE_REFRESHING:
            {
                headerView.setPadding(0, 0, 0, 0);
                ViewHelper.setScaleX(headerTopImage, 1.0f);
                ViewHelper.setScaleY(headerTopImage, 1.0f);
                refreshImage.clearAnimation();
                refreshImage.startAnimation(refreshAnimation);
                break;
            }
            case STATE_IDLE:
            {
                headerView.setPadding(0, headerHeight * -1, 0, 0);
                ViewHelper.setScaleX(headerTopImage, 1.0f);
                ViewHelper.setScaleY(headerTopImage, 1.0f);
                refreshImage.clearAnimation();
                break;
            }
        }
    }
    /**
     * 测量view占用的宽，高
     * @param view 要测量的view
     */
    private void measureView(View view) {
        ViewGroup.LayoutParams p = view.getLayoutParams();
        // Falls back to match-parent width and wrap-content height when the view has no layout
        // params yet, as happens with views inflated with a null root.
        if (p == null) {
            p = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.FILL_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // The parent spec and padding are both 0, so the width spec depends only on the child's
        // own width param.
        int childWidthSpec = ViewGroup.getChildMeasureSpec(0,
                0 , p.width);
        int lpHeight = p.height;
        int childHeightSpec;
        // A positive fixed height is measured exactly. Wrap or match values are measured
        // unconstrained, which yields the content's natural height.
        if (lpHeight > 0) {
            childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight,
                    MeasureSpec.EXACTLY);
        } else {
            childHeightSpec = MeasureSpec.makeMeasureSpec(0,
                    MeasureSpec.UNSPECIFIED);
        }
        view.measure(childWidthSpec, childHeightSpec);
    }
    /**
     * 为ListView设置刷新监听
     * @param onRefreshListener 监听器
     */
    public void setonRefreshListener(RefreshListener onRefreshListener) {
        this.refreshListener = onRefreshListener;
        // Also sets atListTop so that pull-down works before onScroll has reported anything.
        atListTop = true;
    }
    public void setLvRefreshable(boolean onOrOff){
        this.refreshEnabled = onOrOff;
    }
    public void setLvLoaderable(boolean onOrOff){
        this.loadEnabled = onOrOff;
    }
    /**
     * 通知主布局已经完成刷新和加载
     * 完成HeaderView刷新
     */
    public void finishRefresh(){
        //设置headerState
        headerState = STATE_IDLE;
        updateHeader();
    }
    /**
     * 完成footerView刷新
     */
    public void finishLoadMore(){
        //footer刷新图片消失
        footerRefreshImage.setVisibility(View.GONE);
        // Must be called once the onLoadMore work is done. Until then the footer stays LOADING and
        // releases are ignored.
        footerState = FOOTER_STATE_IDLE;
        updateFooter();
    }
    private void notifyHeaderRefresh(){
        if (refreshListener != null){
            refreshListener.onRefresh();
        }
    }
    private void notifyFooterLoad(){
        //Bottom 才会执行这个方法
        this.scrollToBottom();
        if (refreshListener != null){
            refreshListener.onLoadMore();
        }
    }
    public void setAdapter(BaseAdapter adapter) {
        super.setAdapter(adapter);
    }
    @Override
    public void addHeaderView(View v) {
        super.addHeaderView(v);
    }
    @Override
    public void addFooterView(View v, Object data, boolean isSelectable) {
        super.addFooterView(v, data, isSelectable);
    }
    /**
     * One listener serves both directions: onRefresh follows a released header pull, and
     * onLoadMore follows a released footer pull.
     */
    public interface RefreshListener{
        void onRefresh();
        void onLoadMore();
    }
}
