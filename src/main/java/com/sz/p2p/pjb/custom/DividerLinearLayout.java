/*
 * A LinearLayout that draws its own dividers between children. The constructor reads the divider
 * drawable, the show mode and the padding from a style. Before each child is measured,
 * measureChildWithMargins writes a margin as thick as the divider into that child's layout params,
 * so layout leaves a gap. onDraw then paints the drawable into those gaps, across the layout for a
 * vertical orientation and down it for a horizontal one. shouldDrawDivider decides which child
 * indexes get a divider.
 */
package com.sz.p2p.pjb.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.LinearLayout;

class DividerLinearLayout extends LinearLayout {
	private static final int SHOW_NONE = 0;
	private static final int SHOW_BEGINNING = 1;
	private static final int SHOW_MIDDLE = 2;

	private Drawable divider;
	private int dividerWidth;
	private int dividerHeight;
	private int showDividers;
	private int dividerPadding;

	private static final int[] ATTRS = {
          android.R.attr.divider,
          android.R.attr.showDividers,
          android.R.attr.dividerPadding
      };
	
	/**
	 * The attribute set is null, so all values come from the defStyle theme attribute; the indexes
	 * 0, 1 and 2 follow the order of ATTRS. The TypedArray must be recycled after it is read.
	 */
	public DividerLinearLayout(Context context, int defStyle) {
		super(context);
		TypedArray a =
		context.obtainStyledAttributes(null, ATTRS, defStyle, 0);
		setDividerDrawable(a.getDrawable(0));
		dividerPadding = a.getDimensionPixelSize(2, 0);
		showDividers = a.getInteger(1, SHOW_NONE);
		a.recycle();
	}

	@Override
	public void setDividerDrawable(Drawable divider) {
		// Passing the same drawable again returns here and skips the relayout.
		if (divider == this.divider) {
			return;
		}
		this.divider = divider;

		if (divider != null) {
			dividerWidth = divider.getIntrinsicWidth();
			dividerHeight = divider.getIntrinsicHeight();
		} else {
			dividerWidth = 0;
			dividerHeight = 0;
		}

		// A ViewGroup skips onDraw while willNotDraw is true, so drawing is switched on only when
		// there is a divider to paint.
		setWillNotDraw(divider == null);
		requestLayout();
	}
	
	@Override
	protected void measureChildWithMargins(View child, int parentWidthMeasureSpec,
			int widthUsed, int parentHeightMeasureSpec, int heightUsed) {
		// The margins are written before super measures the child, so the reserved gap is counted
		// in the layout; they replace any margin the child already had on that side.
		int index = indexOfChild(child);
		final int orientation = getOrientation();
		final LayoutParams params = (LayoutParams) child.getLayoutParams();
			
		if (shouldDrawDivider(index)) {
			if (orientation == VERTICAL) {
				params.topMargin = dividerHeight;
			} else {
				params.leftMargin = dividerWidth;
			}
		}

		final int count = getChildCount();
		// The last child gets a trailing margin only if shouldDrawDivider(count) passes.
		if (index == count - 1 && shouldDrawDivider(count)) {
			if (orientation == VERTICAL) {
				params.bottomMargin = dividerHeight;
			} else {
				params.rightMargin = dividerWidth;
			}
		}
		super.measureChildWithMargins(child, parentWidthMeasureSpec,
				widthUsed, parentHeightMeasureSpec, heightUsed);
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		if (divider != null) {
			if (getOrientation() == VERTICAL) {
				drawVertical(canvas);
			} else {
				drawHorizontal(canvas);
			}
		}

		// Dividers are painted before the children, which are drawn after onDraw and cover
		// anything that overlaps them.
		super.onDraw(canvas);
	}

	private void drawVertical(Canvas canvas) {
		final int count = getChildCount();
		for (int i = 0; i < count; i++) {
			final View child = getChildAt(i);

			if (child != null && child.getVisibility() != GONE) {
				if (shouldDrawDivider(i)) {
					final LayoutParams lp =
					(LayoutParams) child.getLayoutParams();
					// Subtracting the top margin moves back to the start of the gap reserved
					// during measuring, which is where the divider begins.
					final int top = child.getTop() - lp.topMargin;
					drawHorizontalDivider(canvas, top);
				}
			}
		}

		if (shouldDrawDivider(count)) {
			final View child = getChildAt(count - 1);
			final int bottom;
			if (child == null) {
				bottom = getHeight() - getPaddingBottom() - dividerHeight;
			} else {
				bottom = child.getBottom();
			}
			drawHorizontalDivider(canvas, bottom);
		}
	}

	private void drawHorizontal(Canvas canvas) {
		final int count = getChildCount();
		for (int i = 0; i < count; i++) {
			final View child = getChildAt(i);

			if (child != null && child.getVisibility() != GONE) {
				if (shouldDrawDivider(i)) {
					final LayoutParams lp =
					(LayoutParams) child.getLayoutParams();
					final int left = child.getLeft() - lp.leftMargin;
					drawVerticalDivider(canvas, left);
				}
			}
		}

		if (shouldDrawDivider(count)) {
			final View child = getChildAt(count - 1);
			final int right;
			if (child == null) {
				right = getWidth() - getPaddingRight() - dividerWidth;
			} else {
				right = child.getRight();
			}
			drawVerticalDivider(canvas, right);
		}
	}

	private void drawHorizontalDivider(Canvas canvas, int top) {
		// The divider spans the width inside the padding, inset by dividerPadding at each end; for
		// example, width 300, padding 10 and dividerPadding 8 give a left edge of 18 and a right
		// edge of 282.
		divider.setBounds(getPaddingLeft() + dividerPadding, top,
		getWidth() - getPaddingRight() - dividerPadding, top + dividerHeight);
		divider.draw(canvas);
	}

	private void drawVerticalDivider(Canvas canvas, int left) {
		divider.setBounds(left, getPaddingTop() + dividerPadding,
		left + dividerWidth, getHeight() - getPaddingBottom() -
		dividerPadding);
		divider.draw(canvas);
	}
	
	/**
	 * Index 0 and index equal to the child count return false at once. Any other index returns
	 * true only when the middle flag is set and some earlier child is not GONE, so a divider goes
	 * before each later child.
	 */
	private boolean shouldDrawDivider(int index) {
		if (index == 0 || index == getChildCount()) {
			return false;
		}

		if ((showDividers & SHOW_MIDDLE) != 0) {
			for (int i = index - 1; i >= 0; i--) {
				if (getChildAt(i).getVisibility() != GONE) {
					return true;
				}
			}
		}

		return false;
	}

}
