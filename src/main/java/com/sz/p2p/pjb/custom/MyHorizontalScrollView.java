/*
 * A horizontal strip of views supplied by a BannerAdapter. setAdapter builds the items inside one
 * horizontal container, each with a click handler carrying its position. onScrollChanged works out
 * the leftmost visible item, and notifyCurrent reports it to the scroll listener only when it
 * changes. The scroll listener must be set before setAdapter to hear the first item.
 */
package com.sz.p2p.pjb.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.sz.p2p.pjb.adapter.lbb.BannerAdapter;

/**
 * 横向滚动的图片条：由 BannerAdapter 提供每一项，点击某项、滚动到某项时回调。
 */
public class MyHorizontalScrollView extends HorizontalScrollView {

	/** 横向排列所有项的容器 */
	private LinearLayout container;
	private BannerAdapter adapter;
	private ScrollChangeListener scrollChangeListener;
	private ScrollItemClickListener itemClickListener;
	/** 上次回调时最左侧可见项的位置 */
	private int currentIndex = -1;

	public MyHorizontalScrollView(Context context) {
		super(context);
	}

	public MyHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public interface ScrollChangeListener {
		void onScrollChanged(int position, View view);
	}

	public interface ScrollItemClickListener {
		void onItemClick(View view, int position);
	}

	public void setCurrentImageChangeListener(ScrollChangeListener listener) {
		this.scrollChangeListener = listener;
	}

	public void setOnItemClickListener(ScrollItemClickListener listener) {
		this.itemClickListener = listener;
	}

	/**
	 * 按适配器重建全部项。
	 */
	public void setAdapter(BannerAdapter adapter) {
		this.adapter = adapter;
		// The container is found or made once: an existing first child LinearLayout, such as one
		// from the layout file, is reused; otherwise a horizontal one is added.
		if (container == null) {
			if (getChildCount() > 0 && getChildAt(0) instanceof LinearLayout) {
				container = (LinearLayout) getChildAt(0);
			} else {
				container = new LinearLayout(getContext());
				container.setOrientation(LinearLayout.HORIZONTAL);
				addView(container);
			}
		}
		container.removeAllViews();
		// Reset so the report of item 0 below fires even when item 0 was already current.
		currentIndex = -1;
		// The adapter must not be null here.
		for (int i = 0; i < adapter.getCount(); i++) {
			View item = adapter.getView(i, null, container);
			// Each item keeps the index it had when built; indexes stay correct because setAdapter
			// always rebuilds every item.
			item.setOnClickListener(new ItemClick(i));
			container.addView(item);
		}
		scrollTo(0, 0);
		// With no items nothing is reported, because notifyCurrent skips indexes past the child
		// count.
		notifyCurrent(0);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (container == null) {
			return;
		}
		for (int i = 0; i < container.getChildCount(); i++) {
			View child = container.getChildAt(i);
			// The first child whose right edge lies past the scroll offset is the leftmost visible
			// item. For example, items 200 wide and offset 350 give item 1, whose right edge is
			// 400.
			if (child.getRight() > l) {
				notifyCurrent(i);
				break;
			}
		}
	}

	private void notifyCurrent(int index) {
		// Repeated scrolls within the same item report nothing.
		if (index == currentIndex || container == null || index >= container.getChildCount()) {
			return;
		}
		currentIndex = index;
		if (scrollChangeListener != null) {
			scrollChangeListener.onScrollChanged(index, container.getChildAt(index));
		}
	}

	private class ItemClick implements View.OnClickListener {
		private final int position;

		ItemClick(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			if (itemClickListener != null) {
				itemClickListener.onItemClick(v, position);
			}
		}
	}
}
