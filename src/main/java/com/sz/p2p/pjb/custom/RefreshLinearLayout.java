/*
 * A vertical LinearLayout that adds a pull-to-refresh header above a CustomScrollView child.
 * onInterceptTouchEvent claims a downward drag only when scrollOffset is below 0.01. onTouchEvent
 * then moves the header's top padding with the finger and steps a state machine through NORMAL,
 * DONE (pulled but not past the threshold), RELEASE and REFRESHING. updateHeader turns each state
 * into the arrow, spinner and tip text. Lifting the finger in RELEASE calls the RefreshListener,
 * and the header stays shown until the caller invokes onRefreshComplete.
 */
package com.sz.p2p.pjb.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sz.p2p.pjb.R;

public class RefreshLinearLayout extends LinearLayout
{

	/**
	 * Finger travel is divided by this, so a 90 px drag moves the header by 30 px.
	 */
	private static final float PULL_RESISTANCE = 3.0F;
	/**
	 * The state values are only compared for equality, never ordered. DONE means pulled down but
	 * not past the release threshold.
	 */
	private static final int STATE_DONE = 3;
	private static final int STATE_NORMAL = 0;
	private static final int STATE_RELEASE = 1;
	private static final int STATE_REFRESHING = 2;
	/** 箭头图标 */
	private ImageView arrowImage;
	/**
	 * Inserted as child 0. Its top padding decides how much of it shows.
	 */
	View headerView;
	/**
	 * A top padding of -headerOffset hides the header. It starts at 0 and is subtracted from every
	 * drag offset.
	 */
	float headerOffset = 0.0F;
	private RotateAnimation refreshAnimation;
	private RotateAnimation flipUpAnimation;
	private RotateAnimation flipDownAnimation;
	/** 刷新图标 */
	private ImageView progressImage;
	private int touchSlop;
	private float touchStartY;
	private TextView tipsText;
	/** 刷新状态 */
	private int state = STATE_NORMAL;
	private RefreshListener refreshListener;
	private CustomScrollView scrollView;
	/**
	 * Set when a drag falls back from RELEASE, so that the DONE branch of updateHeader plays the
	 * flip-down animation only once. It is cleared again on ACTION_UP.
	 */
	private boolean pendingFlip = false;
	/**
	 * Read by onInterceptTouchEvent, which starts a pull only while this is below 0.01. No method
	 * of this class writes it.
	 */
	int scrollOffset = 0;

	public RefreshLinearLayout(Context context)
	{
		super(context);
		initHeader();
	}

	public RefreshLinearLayout(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		initHeader();
	}

	private void initHeader()
	{
		// 初始化
		touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
		headerView = LayoutInflater.from(getContext()).inflate(R.layout.lv_header, null);
		tipsText = (TextView) headerView.findViewById(R.id.lvHeaderTipsTv);
		arrowImage = (ImageView) headerView.findViewById(R.id.lvHeaderArrowIv);
		// 刷新图标
		progressImage = (ImageView) headerView.findViewById(R.id.lvHeaderRefreshIv);
		// 刷新动画
		refreshAnimation = (RotateAnimation) AnimationUtils.loadAnimation(getContext(), R.anim.refresh_anim);

		// 向上动画
		flipUpAnimation = new RotateAnimation(0.0F, -180F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
		flipUpAnimation.setInterpolator(new LinearInterpolator());
		flipUpAnimation.setDuration(250L);
		flipUpAnimation.setFillAfter(true);

		// 向下动画
		flipDownAnimation = new RotateAnimation(-180F, 0.0F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
		flipDownAnimation.setInterpolator(new LinearInterpolator());
		flipDownAnimation.setDuration(200L);
		flipDownAnimation.setFillAfter(true);

		// Queues an instance of t on this view so that it runs later on the UI thread, not inside
		// the constructor.
		post(new t(this));

		// 顶部区域
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		headerView.setLayoutParams(lp);
		// The header is added during construction, before the children from XML are added, so
		// those children start at index 1.
		addView(headerView, 0);
	}

	@Override
	protected void onFinishInflate()
	{
		super.onFinishInflate();
		// Index 1 is the first child declared in XML, because index 0 is the header from
		// initHeader.
		View view = getChildAt(1);
		if (view instanceof CustomScrollView)
		{
			// 保证垂直滚动容器
			scrollView = (CustomScrollView) view;
			scrollView.setScrollViewListener(new u(this));
		}
		else
		{
			throw new IllegalStateException("first child should be scrollview!");
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent motionevent)
	{
		// Stays true for any action other than DOWN, MOVE, UP and CANCEL.
		boolean haveInterceptView = true;
		int action = motionevent.getAction();
		if ((action == MotionEvent.ACTION_UP) || (action == MotionEvent.ACTION_CANCEL))
		{
			haveInterceptView = false;
		}
		else
		{
			switch (motionevent.getAction())
			{
			case MotionEvent.ACTION_DOWN:
				touchStartY = motionevent.getY();
				haveInterceptView = false;
				break;
			case MotionEvent.ACTION_MOVE:
				// 滑动中
				float y = motionevent.getY() - touchStartY;
				// The drag is stolen only when it moves down, its distance is not exactly
				// touchSlop, and scrollOffset is below 0.01. For example, with touchSlop 8, a drag
				// of 8.0 px is left to the child, while a drag of 12 px is taken.
				if ((y <= 0.0F) || (Math.abs(y - touchSlop) <= 0.0F) || (scrollOffset >= 0.01D))
				{
					haveInterceptView = false;
				}
				break;
			}
		}
		return haveInterceptView;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		// While refreshing, every touch is refused, so the header stays in place until
		// onRefreshComplete.
		if (state != STATE_REFRESHING)
		{
			switch (event.getAction())
			{
			case MotionEvent.ACTION_DOWN:
				touchStartY = event.getY();
				return true;
			case MotionEvent.ACTION_UP:
				if (state == STATE_RELEASE) // 松开
				{
					state = STATE_REFRESHING;
					// 通知刷新
					if (refreshListener != null)
					{
						refreshListener.onRefresh();
					}
				}
				else
				{
					state = STATE_NORMAL;
				}

				// Clears any pending flip so that the next drag does not start with a stale
				// flip-down.
				pendingFlip = false;
				updateHeader();

				break;
				
			case MotionEvent.ACTION_MOVE:
				float offsetY = (event.getY() - touchStartY) / PULL_RESISTANCE;
				if (state == STATE_NORMAL)
				{
					// For example, with headerOffset 0, a 3 px finger move gives offsetY 1.0,
					// which is past the 0.01 threshold, so NORMAL becomes RELEASE.
					if (offsetY - headerOffset > 0.01D) // 常规松开刷新
					{
						state = STATE_RELEASE;
					}
					else
					{
						state = STATE_DONE;
					}
					updateHeader();
				}

				if ((state == STATE_DONE) && (offsetY - headerOffset > 0.01D)) // 恢复
				{
					state = STATE_RELEASE;
					updateHeader();
				}

				if ((state == STATE_RELEASE) && (offsetY - headerOffset < 0.01D)) // 回退
				{
					pendingFlip = true;
					state = STATE_DONE;
					updateHeader();
				}

				// For example, with offsetY 40 and headerOffset 0, the padding is 40 px. A larger
				// headerOffset first cancels the hiding padding.
				headerView.setPadding(0, (int) (offsetY + -headerOffset), 0, 0);
				return true;
			case MotionEvent.ACTION_CANCEL:
				state = STATE_NORMAL;
				// On cancel the header is hidden at once instead of waiting for ACTION_UP.
				headerView.setPadding(0, -(int) headerOffset, 0, 0);
				updateHeader();
				break;
			}
			return false;
		}
		else
		// 不能滑动
		{
			return false;
		}
	}

	public void setRefreshListener(RefreshListener listener)
	{
		refreshListener = listener;
	}

	/**
	 * 更新列表高度和状态图标
	 */
	public void onRefreshComplete()
	{
		// Going through updateHeader resets the padding and stops the spinner.
		state = STATE_NORMAL;
		updateHeader();
	}

	/**
	 * 根据刷新状态更新头部
	 */
	private void updateHeader()
	{

		switch (state) {
		case STATE_NORMAL: // 常规刷新，重置界面
			headerView.setPadding(0, -(int) headerOffset, 0, 0);
			progressImage.clearAnimation();
			progressImage.setVisibility(View.GONE);
			arrowImage.clearAnimation();
			arrowImage.setImageResource(R.drawable.arrow_down);
			tipsText.setText("下拉刷新");
			break;
		case STATE_RELEASE: // 准备刷新
			arrowImage.setVisibility(View.VISIBLE);
			progressImage.setVisibility(View.GONE);
			tipsText.setVisibility(View.VISIBLE);
			arrowImage.clearAnimation();
			arrowImage.startAnimation(flipUpAnimation);
			tipsText.setText("松开刷新");
			break;
		case STATE_REFRESHING: // 正在刷新状态
			// Zero padding shows the whole header for as long as the refresh lasts.
			headerView.setPadding(0, 0, 0, 0);
			progressImage.setVisibility(View.VISIBLE);
			progressImage.startAnimation(refreshAnimation);
			arrowImage.clearAnimation();
			arrowImage.setVisibility(View.GONE);
			tipsText.setText("正在刷新中");
			break;
		case STATE_DONE: // 下拉状态
			progressImage.setVisibility(View.GONE);
			tipsText.setVisibility(View.VISIBLE);
			arrowImage.clearAnimation();
			arrowImage.setVisibility(View.VISIBLE);
			if (pendingFlip) {
				pendingFlip = false;
				arrowImage.clearAnimation();
				arrowImage.startAnimation(flipDownAnimation);
			}
			tipsText.setText("下拉刷新");
			break;
		default:
			break;
		}
	}

	/**
	 * 刷新事件
	 */
	public interface RefreshListener
	{
		public void onRefresh();
	}
}
