/*
 * A LinearLayout whose height is always derived from its measured width: it measures its width
 * from the parent's spec, then measures itself and its children again with exact width and height
 * specs.
 */
package com.sz.p2p.pjb.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 高度为宽度4/9的LinearLayout
 */
public class SquareLinearLayout extends LinearLayout {
	
	public SquareLinearLayout(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public SquareLinearLayout(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}

	public SquareLinearLayout(Context context)
	{
		super(context);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		int width = getDefaultSize(0, widthMeasureSpec);
		int height = getDefaultSize(0, heightMeasureSpec);
		// Recording the default size first lets getMeasuredWidth return it. Under an UNSPECIFIED
		// width spec, getDefaultSize(0, …) gives 0, so the height is 0 too.
		setMeasuredDimension(width, height);
		int childWidthSize = getMeasuredWidth();
		// For example, a width of 900 px gives 400 px, and 100 px gives 44 because integer
		// division rounds down.
		int childHeightSize = childWidthSize * 4 / 9;
		widthMeasureSpec = MeasureSpec.makeMeasureSpec(childWidthSize, MeasureSpec.EXACTLY);
		heightMeasureSpec = MeasureSpec.makeMeasureSpec(childHeightSize, MeasureSpec.EXACTLY);
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

}
