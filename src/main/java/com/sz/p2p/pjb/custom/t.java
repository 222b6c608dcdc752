/*
 * Once the header has been laid out, stores its measured height in headerOffset, then hides it by
 * giving it a top padding of minus that height.
 */
package com.sz.p2p.pjb.custom;

/**
 * 首次布局完成后量出下拉头部的高度，并用负的上边距把它藏起来。
 */
class t implements Runnable {

	final RefreshLinearLayout layout;

	t(RefreshLinearLayout layout) {
		this.layout = layout;
	}

	@Override
	public void run() {
		layout.headerOffset = layout.headerView.getHeight();
		layout.headerView.setPadding(0, -(int) layout.headerOffset, 0, 0);
	}
}
