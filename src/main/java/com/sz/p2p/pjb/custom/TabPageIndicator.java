/*
 * A row of text tabs tied to a ViewPager. setViewPager subscribes to the pager, and refresh builds
 * one equal-width tab per page from getPageTitle. setCurrentItem is the single path that moves the
 * pager, recolors the tabs, scrolls the chosen tab toward the middle, and redraws the underline
 * painted in dispatchDraw. Tab clicks and the pager's own page changes both go through it. Page
 * events are forwarded to the listener set by setOnPageChangeListener.
 */
package com.sz.p2p.pjb.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 页签指示器：每页一个页签，文字取自适配器的getPageTitle；点击页签切换页面，翻页时选中对应页签
 */
public class TabPageIndicator extends HorizontalScrollView implements PageIndicator {

	private static final int COLOR_SELECTED = Color.parseColor("#D00F2B");
	private static final int COLOR_NORMAL = Color.parseColor("#666666");

	private final LinearLayout tabLayout;
	private final Paint linePaint = new Paint();
	private ViewPager viewPager;
	private ViewPager.OnPageChangeListener listener;
	/**
	 * Index of the tab drawn as selected; refresh clamps it to the current page count.
	 */
	private int selectedIndex;

	public TabPageIndicator(Context context) {
		this(context, null);
	}

	public TabPageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		setHorizontalScrollBarEnabled(false);
		// Stretches the tab row to the view's width, so the weighted tabs share it.
		setFillViewport(true);
		setBackgroundColor(Color.WHITE);
		linePaint.setColor(COLOR_SELECTED);
		tabLayout = new LinearLayout(context);
		tabLayout.setOrientation(LinearLayout.HORIZONTAL);
		addView(tabLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	@Override
	public void setViewPager(ViewPager view) {
		// Binding the same pager again does nothing, not even a refresh; call refresh() after the
		// adapter's page count changes.
		if (viewPager == view) {
			return;
		}
		if (viewPager != null) {
			viewPager.removeOnPageChangeListener(this);
		}
		// The pager needs its adapter before binding, because refresh reads the pages from it at
		// once.
		if (view.getAdapter() == null) {
			throw new IllegalStateException("ViewPager does not have adapter instance.");
		}
		viewPager = view;
		view.addOnPageChangeListener(this);
		refresh();
	}

	@Override
	public void setCurrentItem(int item) {
		if (viewPager == null) {
			throw new IllegalStateException("ViewPager has not been bound.");
		}
		selectedIndex = item;
		viewPager.setCurrentItem(item);
		int count = tabLayout.getChildCount();
		for (int i = 0; i < count; i++) {
			TextView tab = (TextView) tabLayout.getChildAt(i);
			boolean selected = i == item;
			tab.setSelected(selected);
			tab.setTextColor(selected ? COLOR_SELECTED : COLOR_NORMAL);
			if (selected) {
				// Scrolls to center the tab using the current layout: a view width of 360 with a
				// tab at left 240 and width 120 gives 240 - 120 = 120.
				smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
			}
		}
		invalidate();
	}

	@Override
	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		this.listener = listener;
	}

	@Override
	public void refresh() {
		tabLayout.removeAllViews();
		// Requires a bound pager, since viewPager is read without a check.
		PagerAdapter adapter = viewPager.getAdapter();
		int count = adapter.getCount();
		for (int i = 0; i < count; i++) {
			CharSequence title = adapter.getPageTitle(i);
			addTab(i, title == null ? "" : title);
		}
		// For example, index 4 with only 3 pages drops to 2. With no pages it becomes -1, which
		// Math.max turns into 0, leaving no tab to mark and no underline.
		if (selectedIndex >= count) {
			selectedIndex = count - 1;
		}
		setCurrentItem(Math.max(selectedIndex, 0));
		requestLayout();
	}

	@Override
	public void showPage(ViewPager adapterView, int position) {
		// A different pager is bound, and its tabs built, before moving.
		if (adapterView != viewPager) {
			setViewPager(adapterView);
		}
		setCurrentItem(position);
	}

	private void addTab(final int index, CharSequence text) {
		TextView tab = new TextView(getContext());
		tab.setText(text);
		tab.setGravity(Gravity.CENTER);
		tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		tab.setTextColor(COLOR_NORMAL);
		tab.setFocusable(true);
		tab.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				setCurrentItem(index);
			}
		});
		// Width 0 with weight 1 splits the row evenly between tabs.
		tabLayout.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		// 选中页签下方的红线
		if (selectedIndex < tabLayout.getChildCount()) {
			View tab = tabLayout.getChildAt(selectedIndex);
			// The underline is 2 dp high along the bottom edge, spanning the selected tab from its
			// left to its right.
			float lineHeight = 2 * getResources().getDisplayMetrics().density;
			canvas.drawRect(tab.getLeft(), getHeight() - lineHeight, tab.getRight(), getHeight(), linePaint);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		if (listener != null) {
			listener.onPageScrollStateChanged(state);
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		if (listener != null) {
			listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
		}
	}

	@Override
	public void onPageSelected(int position) {
		// The pager's own page changes update the tabs before the outside listener hears them.
		setCurrentItem(position);
		if (listener != null) {
			listener.onPageSelected(position);
		}
	}
}
