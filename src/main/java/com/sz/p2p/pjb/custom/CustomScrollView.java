/*
 * Extends ScrollView to report scroll changes to a listener. When the configured drag mode allows,
 * the first child can be dragged past the top or bottom edge and springs back on release. The mode
 * comes from styled attribute index 0. onFinishInflate captures the child, and onTouchEvent passes
 * each event to handleDrag before super. The first draggable MOVE at an edge saves the child's
 * bounds in LayoutBounds, and later moves shift the child by a quarter of the finger movement.
 * ACTION_UP restores the saved bounds with a 200 ms translate animation.
 */
package com.sz.p2p.pjb.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ScrollView;

import com.sz.p2p.pjb.R;

/**
 * 可监听滚动、并可在顶部或底部弹性拖动的ScrollView，松手后平滑返回到正常布局
 */
public class CustomScrollView extends ScrollView {
	private static final String TAG = "MyScroll";
	// 拖动距离的缩小系数
	private static final int DRAG_FACTOR = 4;
	// 拖动模式
	static class ScrollDirection {
		static final int MODE_NONE = 0; // 不可拖动
		static final int MODE_TOP = 1; // 顶部
		static final int MODE_BOTTOM = 2; // 底部
		static final int MODE_BOTH = 3; // 顶部和底部
	}

	/** 是否开启调试日志 */
	private boolean debug = true;

	/**
	 * Stays MODE_NONE unless the styled attribute sets it, which also holds for the one-argument
	 * constructor; handleDrag then does nothing.
	 */
	private int dragMode = ScrollDirection.MODE_NONE;
	private float lastTouchY;
	private ScrollViewListener scrollListener;
	private View contentView;
	private LayoutBounds scrollBounds;

	/** 开启拖动以后会保存该布局在滚动前的范围，用于滚动完成后恢复回来 */
	class LayoutBounds {
		int left;
		int top;
		int right;
		int bottom;

		void set(int left, int top, int right, int bottom) {
			this.left = left;
			this.top = top;
			this.right = right;
			this.bottom = bottom;
		}

		void clear() {
			left = 0;
			top = 0;
			right = 0;
			bottom = 0;
		}

		boolean isEmpty() {
			return left == 0 && top == 0 && right == 0 && bottom == 0;
		}
	}

	public CustomScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);

		// Index 0 of the CustomScrollView styleable holds the drag mode; the array is recycled
		// after reading.
		TypedArray ta = context.obtainStyledAttributes(attrs,
				R.styleable.CustomScrollView);
		if (ta.hasValue(0)) {
			dragMode = ta.getInteger(0, 0);
		}

		if (debug)
			Log.i(TAG, "----- DRAG_MODE : " + dragMode);

		ta.recycle();
	}

	public CustomScrollView(Context context) {
		super(context, null);
	}

	@Override
	protected void onScrollChanged(int x, int y, int oldX, int oldY) {
		super.onScrollChanged(x, y, oldX, oldY);
		if (scrollListener != null) {
			scrollListener.onScrollChanged2(this, x, y, oldX, oldY);
		}
	}

	/**
	 * 设置滚动接口
	 * 
	 * @param scrollListener
	 */
	public void setScrollViewListener(ScrollViewListener scrollListener) {
		this.scrollListener = scrollListener;
	}

	/**
	 * 滚动的回调接口
	 */
	public interface ScrollViewListener {
		/**
		 * 滚动位置变化时回调
		 */
		void onScrollChanged2(ScrollView scrollView, int x, int y, int oldx,
				int oldy);
	}

	/** 记录需要拖动的子布局 */
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		// Only the first child is tracked and moved; with no children, dragging is skipped.
		if (getChildCount() > 0)
			contentView = getChildAt(0);
	}

	/** 监听拖动事件 */
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		boolean ret;
		if (contentView == null) {
			ret = super.onTouchEvent(ev);
		} else {
			handleDrag(ev);
			ret = super.onTouchEvent(ev);
		}
		return ret;
	}

	/** 处理拖动事件 */
	public void handleDrag(MotionEvent event) {
		if (dragMode == ScrollDirection.MODE_NONE)
			return;

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastTouchY = event.getY();
			break;
		case MotionEvent.ACTION_UP:
			// 当前的布局为滚动后的，检查是否可还原
			if (hasOffset()) {
				restoreLayout();
			}
			break;
		case MotionEvent.ACTION_MOVE:
			float curTouchY = event.getY();
			// 正数表示手指上移，负数表示手指下移
			int pullingY = (int) (lastTouchY - curTouchY) / DRAG_FACTOR;
			// Updated on every MOVE, so pullingY is the change since the previous event, not since
			// DOWN.
			lastTouchY = curTouchY;

			if (scrollBounds == null) {
				scrollBounds = new LayoutBounds();
			}

			if (canDrag(pullingY > 0)) {
				// The first draggable move only records the resting bounds; shifting starts with
				// the next move.
				if (scrollBounds.isEmpty()) {
					scrollBounds.set(contentView.getLeft(),
							contentView.getTop(), contentView.getRight(),
							contentView.getBottom());
				} else {
					// A positive pullingY (finger up) moves the child up; a negative one moves it
					// down.
					int offTop = contentView.getTop() - pullingY;
					contentView.layout(contentView.getLeft(), offTop,
							contentView.getRight(),
							contentView.getBottom() - pullingY);
				}
			}
			break;
		}
	}

	/** 还原到初始的布局 */
	public void restoreLayout() {
		// The animation runs between the current top and the saved top, while layout jumps
		// straight to the saved bounds. clear() lets the next drag record fresh bounds.
		TranslateAnimation animation = new TranslateAnimation(0, 0,
				contentView.getTop(), scrollBounds.top);
		animation.setDuration(200);
		contentView.startAnimation(animation);

		contentView.layout(scrollBounds.left, scrollBounds.top,
				scrollBounds.right, scrollBounds.bottom);
		scrollBounds.clear();
	}

	/** 是否有偏移布局 */
	public boolean hasOffset() {
		return scrollBounds != null && !scrollBounds.isEmpty();
	}

	/**
	 * 是否允许被拖动 pullDown 为true时表示手指向上移动
	 */
	public boolean canDrag(boolean pullDown) {
		// maxOffset is the largest scroll offset: content 1200 and view 800 give 400. Dragging is
		// allowed only when the offset is exactly 0 or maxOffset. MODE_TOP refuses an upward
		// finger at maxOffset, and MODE_BOTTOM refuses a downward finger at 0.
		int maxOffset = contentView.getMeasuredHeight() - getHeight();
		int offset = getScrollY();

		if (dragMode == ScrollDirection.MODE_TOP) {
			if (pullDown && offset == maxOffset)
				return false;
		} else if (dragMode == ScrollDirection.MODE_BOTTOM) {
			if (!pullDown && offset == 0)
				return false;
		}

		if (offset == 0 || offset == maxOffset) {
			return true;
		} else
			return false;
	}
}
