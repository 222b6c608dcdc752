/*
 * Turns a ListView into a pull-to-refresh and pull-up-to-load-more list, using a header and a
 * footer that stay hidden until the user drags past the top or bottom. Both views are hidden by
 * negative padding equal to their measured height. onScroll keeps the atTop and atBottom flags
 * current. onTouchEvent runs two state machines (normal, pull, release, refreshing), each driven
 * by the finger's vertical distance divided by a ratio. Reaching the refreshing state calls
 * OnRefreshListener, and the host must then call onRefreshComplete or onLoadComplete to return to
 * normal. updateHeaderState and updateFooterState turn each state into visibility, text, animation
 * and padding.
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

import com.sz.p2p.pjb.R;

import java.util.Date;

/**
 * 下拉刷新
 * 上拉加载更多
 *
 */
public class CustomRefreshListView extends ListView implements
		AbsListView.OnScrollListener {

	// 头布局
	private LinearLayout headerLayout;
	// 头布局中所包含的子View
	private ImageView headerRefreshImage;
	private ImageView headerArrowImage;
	private TextView headerTipsText;
	private TextView headerLastUpdatedText;
	private LinearLayout headerContentLayout;

	// 尾部局的子View
    private ImageView footerRefreshImage;
    private TextView footerText;
    private LinearLayout footerLayout;

	// 实际的padding的距离与界面上偏移距离的比例
	private static final int HEADER_RATIO = 3;
	private static final int FOOTER_RATIO = 3;

	// 用于保证startY的值在一个完整的touch事件中只被记录一次
	private boolean touchStarted;

	// RotateAnimation
	private RotateAnimation loadingAnimation;
	private RotateAnimation flipUpAnimation;
	private RotateAnimation flipDownAnimation;
	private LayoutInflater inflater;
	// 头布局的高度
	private int headerHeight;
	// 下拉刷新的各个状态
	private final static int HEADER_RELEASE = 0;
	private final static int HEADER_PULL = 1;
	private final static int HEADER_REFRESHING = 2;
	private final static int HEADER_NORMAL = 3;
	
	private final static int FOOTER_RELEASE=0;
	private final static int FOOTER_PULL=1;
	private final static int FOOTER_REFRESHING=2;
	private final static int FOOTER_NORMAL=3;

	// 当前下拉刷新处于的状态
	private int headerState;
	private int footerState;
	// 标记是否进入过松开刷新状态，回到下拉状态时用于播放箭头回转动画
	private boolean releaseArmed;
	// down事件时记录的Y坐标
	private int touchStartY;
	private int footerHeight;
	// 当前是否在顶部
	private boolean atTop;
	private boolean atBottom;
	private boolean refreshable = true;
	private boolean loadable=true;
	/**
	 * Both are written by onScroll and hold adapter positions, with the header counted as position
	 * 0.
	 */
	private int lastVisible=0;
	private int firstVisible=0;
	/**
	 * An empty label makes updateFooterState fall back to string resources; setRefreshLabels fills
	 * these.
	 */
	private String pullText="";
	private String releaseText="";
	private String loadingText="";

	public CustomRefreshListView(Context context) {
		super(context);
		initView(context);
	}

	public CustomRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	/**
	 * Called by both constructors. Each view must be measured before its height is read and its
	 * padding set, because the view has no parent yet.
	 */
	private void initView(Context context) {
		setCacheColorHint(context.getResources().getColor(R.color.transparent));
		
		inflater = LayoutInflater.from(context);
		headerLayout = (LinearLayout) inflater.inflate(R.layout.lv_header, null);

		headerArrowImage = (ImageView) headerLayout.findViewById(R.id.lvHeaderArrowIv);

		headerContentLayout = (LinearLayout) headerLayout.findViewById(R.id.head_contentTipsLayout);
		headerTipsText = (TextView) headerLayout.findViewById(R.id.lvHeaderTipsTv);
		headerLastUpdatedText = (TextView) headerLayout.findViewById(R.id.lvHeaderLastUpdatedTv);
		headerRefreshImage = (ImageView) headerLayout.findViewById(R.id.lvHeaderRefreshIv);

		// Without this explicit measure, getMeasuredHeight would return 0 and the header would not
		// be hidden.
		measureView(headerLayout);
		// 得到View的高度
		headerHeight = headerLayout.getMeasuredHeight();
		// 设置View的上内边距，负的view的高度，这样view就会被隐藏起来
		headerLayout.setPadding(0, -1 * headerHeight, 0, 0);
		// 重新绘制整个View
		headerLayout.invalidate();
		
		
		footerLayout=(LinearLayout) inflater.inflate(R.layout.lv_footer, null);
		footerRefreshImage=(ImageView) footerLayout.findViewById(R.id.lvFooterRefreshIv);
		footerText=(TextView) footerLayout.findViewById(R.id.lvFooterTv);
		measureView(footerLayout);
		footerHeight=footerLayout.getMeasuredHeight();
		// The footer is hidden through negative bottom padding, mirroring the header's negative
		// top padding.
		footerLayout.setPadding(0, 0, 0, -1*footerHeight);
		footerLayout.invalidate();
		
		// Header and footer are added as non-selectable rows with no data, so they count in
		// getCount and in the visible positions seen by onScroll.
		addHeaderView(headerLayout, null, false);
		addFooterView(footerLayout, null, false);
		
		// The list is its own scroll listener, which is what keeps atTop, atBottom, firstVisible
		// and lastVisible current.
		this.setOnScrollListener(this);

		loadingAnimation = (RotateAnimation) AnimationUtils.loadAnimation(context, R.anim.refresh_anim);

		// Turns the arrow 180 degrees about its centre in 250 ms, and fillAfter keeps it flipped
		// once it enters the release state.
		flipUpAnimation = new RotateAnimation(0, -180, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		flipUpAnimation.setInterpolator(new LinearInterpolator());
		flipUpAnimation.setDuration(250);
		flipUpAnimation.setFillAfter(true);

		// Reverse turn in 200 ms, played only when the header falls back from release to pull.
		flipDownAnimation = new RotateAnimation(-180, 0, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		flipDownAnimation.setInterpolator(new LinearInterpolator());
		flipDownAnimation.setDuration(200);
		flipDownAnimation.setFillAfter(true);

		// 初始化下拉刷新，正常状态
		headerState = HEADER_NORMAL;
		// 默认不处于顶部位置
		atTop = false;
	}
	
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
				&& lastVisible == view.getCount() - 1 && firstVisible != 0 && headerState == HEADER_NORMAL){
		}
	}

	/**
	 * Zero padding shows the whole footer. Selecting getCount()-1 scrolls to the last row, which
	 * is the footer itself.
	 */
	private void showFooter(){
		footerLayout.setPadding(0, 0, 0, 0);
		if(getCount()>0){
			setSelection(getCount()-1);
		}
	}
	
	/**
	 * Position 0 is the header row, so atTop means the header slot is at least partly on screen.
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// 判断该视图的第一个条目是否为第一项
		if (firstVisibleItem == 0) {
			// 如果是第一项，则判断为处于顶部，显示下拉刷新Header
			atTop = true;
		} else {
			// 否则不处于顶部位置，不显示下拉刷新Header
			atTop = false;
		}
		firstVisible=firstVisibleItem;
		// Example: first 5 with 10 visible gives lastVisible 14; with totalItemCount 15 that is
		// the bottom.
		lastVisible=firstVisible+visibleItemCount-1;
		
		//滚动到底部时可上拉加载更多
		if(lastVisible==totalItemCount-1 && !atTop){
			atBottom=true;
		}else{
			atBottom=false;
		}
	}

	/**
	 * Both branches only update state and padding. Every event still reaches super, so normal
	 * scrolling keeps working during a pull.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		
		
		/****************  下拉刷新 ********************/
		if (atTop && refreshable) {
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// The guard keeps the first recorded start point for the whole gesture.
				if (!touchStarted) {
					touchStarted = true;
					touchStartY = (int) event.getY();
				}
				break;
			// The two ifs run in order: PULL drops to NORMAL and no refresh starts, while RELEASE
			// becomes REFRESHING and the listener is called once.
			case MotionEvent.ACTION_UP:
				// 如果当前不在刷新
				if (headerState != HEADER_REFRESHING) {
					// 状态是：下拉中
					if (headerState == HEADER_PULL) {
						// 还原状态，此时松开只显示可下拉
						headerState = HEADER_NORMAL;
						updateHeaderState();
					}
					// 状态是：可释放
					if (headerState == HEADER_RELEASE) {
						// 松开手后，由释放状态变成刷新状态
						headerState = HEADER_REFRESHING;
						updateHeaderState();
						notifyRefresh();
					}
				}
				// Clearing these lets the next gesture record a new start point.
				touchStarted = false;
				releaseArmed = false;
				break;
			case MotionEvent.ACTION_MOVE:
				// 记录移动后的y坐标
				int touchNewY = (int) event.getY();
				// 没有记录到down事件
				if (!touchStarted) {
					touchStarted = true;
					touchStartY = touchNewY;
				}
				/**
				 * 如果是刷新状态，则应该屏蔽掉此事件 touchStarted是为了保证touchStartY是down事件发生
				 */
				if ((headerState != HEADER_REFRESHING) && touchStarted) {
					// 如果处于松开刷新状态
					if (headerState == HEADER_RELEASE) {
						// Keeps the header row pinned at the top while the padding changes.
						setSelection(0);
						// With headerHeight 60, a 150 px drag gives 50, which is below 60, so the
						// state drops back to PULL; a drag of 0 or upward returns to NORMAL.
						if (((touchNewY - touchStartY) / HEADER_RATIO < headerHeight) && (touchNewY - touchStartY) > 0) {
							headerState = HEADER_PULL;
							updateHeaderState();
						} else if (touchNewY - touchStartY <= 0) {
							headerState = HEADER_NORMAL;
							updateHeaderState();
						}
					}
					// 如果处于下拉状态
					if (headerState == HEADER_PULL) {
						setSelection(0);
						// A 180 px drag gives 60, which is at least 60, so the state becomes
						// RELEASE. releaseArmed makes a later drop back to PULL play the reverse
						// arrow turn.
						if ((touchNewY - touchStartY) / HEADER_RATIO >= headerHeight) {
							headerState = HEADER_RELEASE;
							releaseArmed = true;
							updateHeaderState();
						}
						else if (touchNewY - touchStartY <= 0) {
							headerState = HEADER_NORMAL;
							updateHeaderState();
						}
					}
					// 如果处于正常状态且向下拉动
					if (headerState == HEADER_NORMAL) {
						if (touchNewY - touchStartY > 0) {
							headerState = HEADER_PULL;
							updateHeaderState();
						}
					}
					if (headerState == HEADER_PULL) {
						// Example: height 60 and a 90 px drag give -60 + 30 = -30, so half of the
						// header shows.
						headerLayout.setPadding(0, -1 * headerHeight + (touchNewY - touchStartY) / HEADER_RATIO, 0, 0);
					}
					if (headerState == HEADER_RELEASE) {
						// Same formula as for PULL; here the result is 0 or more, which adds space
						// above the fully shown header.
						headerLayout.setPadding(0, (touchNewY - touchStartY) / HEADER_RATIO - headerHeight, 0, 0);
					}
				}
				break;
			}
		}
		/**********************下拉刷新*************************/
		
		/************************上拉加载*************************/
		if(atBottom && loadable){
			switch(event.getAction()){
				case MotionEvent.ACTION_DOWN:
					if(!touchStarted){
						touchStarted=true;
						touchStartY=(int) event.getY();
					}
					break;
				case MotionEvent.ACTION_UP:
					// 如果当前不在加载
					if (footerState != FOOTER_REFRESHING) {
						// 如果状态是可拉
						if (footerState == FOOTER_PULL) {
							// 还原为原状态
							footerState = FOOTER_NORMAL;
							updateFooterState();
						}
						// 如果状态是松开刷新
						if (footerState == FOOTER_RELEASE) {
							// 变成正在刷新的状态
							footerState = FOOTER_REFRESHING;
							updateFooterState();
							notifyLoadMore();
						}
					}
					touchStarted=false;
					releaseArmed=false;
					break;
				case MotionEvent.ACTION_MOVE:
					// The footer mirrors the header: its distance is start minus current, which is
					// positive when the finger moves up.
					int touchNewY=(int) event.getY();
					if(!touchStarted){
						touchStarted=true;
						touchStartY=touchNewY;
					}
					//处于松开加载状态
					if(footerState==FOOTER_RELEASE){
						// Keeps the last row, the footer, in view while the padding changes.
						setSelection(getCount()-1);
						// With footerHeight 50, a 120 px upward drag gives 40, which is below 50,
						// so the state drops back to PULL; no upward movement returns to NORMAL.
						if((touchStartY-touchNewY)/FOOTER_RATIO<footerHeight && touchStartY-touchNewY>0){
							footerState=FOOTER_PULL;
							updateFooterState();
						}else if(touchStartY-touchNewY<=0){
							footerState=FOOTER_NORMAL;
							updateFooterState();
						}
					}
					//处于上拉状态
					if(footerState==FOOTER_PULL){
						setSelection(getCount()-1);
						// A 150 px upward drag gives 50, which reaches footerHeight, so the state
						// becomes RELEASE.
						if((touchStartY-touchNewY)>=0 && (touchStartY-touchNewY)/FOOTER_RATIO>=footerHeight){
							footerState=FOOTER_RELEASE;
							updateFooterState();
						}else if(touchStartY-touchNewY<0){
							footerState=FOOTER_NORMAL;
							updateFooterState();
						}
					}
					// Any upward movement from NORMAL starts a pull.
					if(footerState==FOOTER_NORMAL && touchNewY-touchStartY<0){
						footerState=FOOTER_PULL;
						updateFooterState();
					}
					
					
					//如果状态是可拉
					if(footerState==FOOTER_PULL){
						// Example: footerHeight 50 and a 120 px upward drag give -50 + 40 = -10,
						// so most of the footer shows.
						footerLayout.setPadding(0, 0, 0, -1*footerHeight+(touchStartY-touchNewY)/FOOTER_RATIO);
					}
					//如果状态是松开刷新
					if(footerState==FOOTER_RELEASE){
						footerLayout.setPadding(0, 0, 0, (touchStartY-touchNewY)/FOOTER_RATIO-footerHeight);
					}
					break;
			}
		}
		/******************** 上拉加载  ************************/

		return super.onTouchEvent(event);
	}

	
	
	/**
	 * 自定义上拉加载的提示文字
	 * @param pullLabel    松开加载时的提示
	 * @param releaseLabel 上拉时的提示
	 * @param loadingLabel 正在加载时的提示
	 */
	public void setRefreshLabels(String pullLabel,String releaseLabel,String loadingLabel){
		this.pullText=pullLabel;
		this.releaseText=releaseLabel;
		this.loadingText=loadingLabel;
	}
	
	/**
	 * Maps footerState onto footer visibility, text and padding. Each case picks a stored label
	 * when pullText is non-empty, and a string resource otherwise.
	 */
	private void updateFooterState(){
		switch (footerState) {
			case FOOTER_RELEASE:
				footerRefreshImage.setVisibility(View.GONE);
				if(!TextUtils.isEmpty(pullText)){
					footerText.setText(pullText);
				}else{
					footerText.setText(R.string.custom_refreshlistview_msg4);
				}
				break;
			case FOOTER_PULL:
				footerRefreshImage.setVisibility(View.GONE);
				if(!TextUtils.isEmpty(pullText)){
					footerText.setText(releaseText);
				}else{
					footerText.setText(R.string.custom_refreshlistview_msg5);
				}
				break;
			case FOOTER_REFRESHING:
				footerRefreshImage.setVisibility(View.VISIBLE);
				// loadingAnimation is shared with the header image, so it is cleared before being
				// started again on this view.
				footerRefreshImage.clearAnimation();
				footerRefreshImage.startAnimation(loadingAnimation);
				footerLayout.setPadding(0, 0, 0, 0);
				if(!TextUtils.isEmpty(pullText)){
					footerText.setText(loadingText);
				}else{
					footerText.setText(R.string.custom_refreshlistview_msg6);
				}
				break;
			case FOOTER_NORMAL:
				footerRefreshImage.clearAnimation();
				footerRefreshImage.setVisibility(View.GONE);
				// NORMAL hides the footer again with the same negative padding set in initView.
				footerLayout.setPadding(0, 0, 0, -1 * footerHeight);
				if(!TextUtils.isEmpty(pullText)){
					footerText.setText(releaseText);
				}else{
					footerText.setText(R.string.custom_refreshlistview_msg5);
				}
				break;
			}
	}
	
	/**
	 * Maps headerState onto arrow, spinner, tip text and padding. The MOVE handler sets padding
	 * itself during PULL and RELEASE.
	 */
	private void updateHeaderState() {
		switch (headerState) {
			case HEADER_RELEASE:
				headerArrowImage.setVisibility(View.VISIBLE);
				headerRefreshImage.setVisibility(View.GONE);
				headerTipsText.setVisibility(View.VISIBLE);
				// Clearing the arrow first makes the flip restart from 0 degrees.
				headerArrowImage.clearAnimation();
				headerArrowImage.startAnimation(flipUpAnimation);
				headerTipsText.setText(R.string.custom_refreshlistview_msg1);
				break;
			case HEADER_PULL:
				headerRefreshImage.setVisibility(View.GONE);
				headerTipsText.setVisibility(View.VISIBLE);
				headerArrowImage.clearAnimation();
				headerArrowImage.setVisibility(View.VISIBLE);
				// 是由RELEASE_To_PULL状态转变来的
				if (releaseArmed) {
					releaseArmed = false;
					headerArrowImage.clearAnimation();
					headerArrowImage.startAnimation(flipDownAnimation);
					headerTipsText.setText(R.string.custom_refreshlistview_msg2);
				} else {// 不是从松开刷新状态回来的
					headerTipsText.setText(R.string.custom_refreshlistview_msg2);
				}
				break;
			case HEADER_REFRESHING:
				// Zero padding keeps the whole header visible while refreshing, whatever the drag
				// distance was.
				headerLayout.setPadding(0, 0, 0, 0);
				headerRefreshImage.setVisibility(View.VISIBLE);
				headerRefreshImage.startAnimation(loadingAnimation);
				headerArrowImage.clearAnimation();
				headerArrowImage.setVisibility(View.GONE);
				headerTipsText.setText(R.string.custom_refreshlistview_msg3);
				break;
			case HEADER_NORMAL:
				// Hides the header and resets the arrow image after a flip or a refresh.
				headerLayout.setPadding(0, -1 * headerHeight, 0, 0);
				headerRefreshImage.clearAnimation();
				headerRefreshImage.setVisibility(View.GONE);
				headerArrowImage.clearAnimation();
				headerArrowImage.setImageResource(R.drawable.arrow_down);
				headerTipsText.setText(R.string.custom_refreshlistview_msg2);
				break;
		}
	}

	/**
	 * Measures a view that has no parent. With no layout params it assumes match-parent width and
	 * wrap-content height. A positive fixed height is measured exactly; otherwise height is
	 * unconstrained, so the view reports its natural content height.
	 */
	private void measureView(View view) {
		ViewGroup.LayoutParams p = view.getLayoutParams();
		if (p == null)
			p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		int width = ViewGroup.getChildMeasureSpec(0, 0, p.width);
		int height;
		int tempHeight = p.height;
		if (tempHeight > 0)
			height = MeasureSpec.makeMeasureSpec(tempHeight, MeasureSpec.EXACTLY);
		else
			height = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		view.measure(width, height);
	}

	private OnRefreshListener refreshListener;

	/**
	 * Also sets atTop, so a pull works before any onScroll callback has arrived.
	 */
	public void setonRefreshListener(OnRefreshListener listener) {
		this.refreshListener = listener;
		atTop = true;
	}
	
	public void setLvRefreshable(boolean refreshable){
		this.refreshable=refreshable;
	}
	public void setLvLoaderable(boolean loadable){
		this.loadable=loadable;
	}
	

	public interface OnRefreshListener {
		public void onRefresh();
		public void onLoadMore();
	}

	/**
	 * Must be called by the host after onRefresh. It stamps the current time in the local date
	 * format and hides the header.
	 */
	public void onRefreshComplete() {
		headerState = HEADER_NORMAL;
		headerLastUpdatedText.setText("最近更新:" + new Date().toLocaleString());
		updateHeaderState();
	}

	/**
	 * Must be called after onLoadMore to hide the footer and stop its spinner.
	 */
	public void onLoadComplete() {
		footerRefreshImage.setVisibility(View.GONE);
		footerState = FOOTER_NORMAL;
		updateFooterState();
	}

	// 下拉刷新监听

	private void notifyRefresh() {
		if (refreshListener != null) {
			refreshListener.onRefresh();
		}
	}
	
	/**
	 * showFooter runs first, so the footer is fully shown and scrolled into view before the
	 * listener starts loading.
	 */
	private void notifyLoadMore(){
		showFooter();
		if (refreshListener != null) {
			refreshListener.onLoadMore();
		}
	}

	/**
	 * An overload, not an override of ListView.setAdapter: only calls whose argument has the
	 * BaseAdapter type come here and set the last-updated text.
	 */
	public void setAdapter(BaseAdapter adapter) {
		headerLastUpdatedText.setText("最近更新:" + new Date().toLocaleString());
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

}
