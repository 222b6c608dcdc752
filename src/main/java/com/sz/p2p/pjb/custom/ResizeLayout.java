/*
 * A LinearLayout that passes each size change it gets in onSizeChanged on to an optional
 * ResizeListener, with the new and old width and height.
 */
package com.sz.p2p.pjb.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class ResizeLayout extends LinearLayout
{

	private ResizeListener listener;

	public void setOnResizeListener(ResizeListener listener)
	{
		this.listener = listener;
	}

	public ResizeLayout(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh)
	{
		super.onSizeChanged(w, h, oldw, oldh);
		// Without a listener, size changes only go through the normal LinearLayout handling.
		if (listener != null)
		{
			listener.onResize(w, h, oldw, oldh);
		}
	}

	public interface ResizeListener
	{
		public void onResize(int w, int h, int oldw, int oldh);
	}
}
