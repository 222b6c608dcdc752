/*
 * Listens to the inner ScrollView and copies each new vertical position y into the layout's
 * scrollOffset, replacing the previous value.
 */
package com.sz.p2p.pjb.custom;

import android.widget.ScrollView;

/**
 * 记录内部 ScrollView 的纵向滚动位置，供下拉判断是否已到顶部。
 */
class u implements CustomScrollView.ScrollViewListener {

	final RefreshLinearLayout layout;

	u(RefreshLinearLayout layout) {
		this.layout = layout;
	}

	@Override
	public void onScrollChanged2(ScrollView scrollView, int x, int y, int oldx, int oldy) {
		layout.scrollOffset = y;
	}
}
