package com.sz.p2p.pjb.custom;

import android.support.v4.view.ViewPager;

/**
 * 页面指示器
 */
public interface PageIndicator extends ViewPager.OnPageChangeListener
{

	/**
	 * 绑定ViewPage
	 * 
	 * @param view
	 */
	public void setViewPager(ViewPager view);

	/**
	 * 设置当前界面
	 * 
	 * @param item
	 */
	public void setCurrentItem(int item);

	/**
	 * 设置页面改变监听器
	 * 
	 * @param listener
	 */
	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);

	/**
	 * 刷新操作
	 */
	public void refresh(); 
	/**
	 * Extra hook beyond ViewPager.OnPageChangeListener. It gets the pager and the position to
	 * show.
	 */
	public void showPage(ViewPager adapterView ,int position);
}
