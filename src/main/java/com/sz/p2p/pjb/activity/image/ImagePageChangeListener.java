/*
 * Keeps the image viewer's top bar title in step with the pager. On each page selection it shows
 * the one-based current item over the adapter's count, so the third of eight pages reads "3/8".
 */
package com.sz.p2p.pjb.activity.image;

import android.support.v4.view.ViewPager;

class ImagePageChangeListener implements ViewPager.OnPageChangeListener
{
	final ImageActivity activity;

	ImagePageChangeListener( ImageActivity activity )
	{
		this.activity = activity;
	}

	@Override
	public void onPageScrolled( int i, float v, int i2)
	{

	}

	@Override
	public void onPageSelected( int index)
	{
		// A null adapter or a count of zero leaves the title unchanged.
		if (this.activity.adapter != null) {
			int count = this.activity.adapter.getCount();
			if (count != 0) {
				this.activity.topBarView.setTitle(
						(this.activity.viewPager.getCurrentItem() + 1) + "/" + count);
			}
		}
	}

	@Override
	public void onPageScrollStateChanged( int i )
	{

	}
}
