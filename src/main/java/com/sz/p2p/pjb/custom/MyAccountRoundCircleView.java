/*
 * Draws a ring of up to three arcs whose lengths come from setProgress percentages, using a stroke
 * width read from the RoundProgressBar styleable. onMeasure computes the centre and arc bounds
 * from the measured size. onDraw draws the arcs clockwise from the top, then fills the inside so
 * only a ring shows; when all three values are zero it draws a plain filled disc instead.
 */
package com.sz.p2p.pjb.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.sz.p2p.pjb.R;

public class MyAccountRoundCircleView extends View {
	//圆弧所占的总角度
	private float primarySweep = 360f;
	private float secondarySweep = 0f;
	private float tertiarySweep = 0f;
	private int viewWidth;
	Paint paint = new Paint();
	private int viewHeight;
	private int centerX;
	private int centerY;
	private float strokeWidth;
	private RectF arcBounds;

	public MyAccountRoundCircleView(Context context, AttributeSet attributeset) {
		super(context, attributeset);

		TypedArray typedarray = context.obtainStyledAttributes(attributeset, R.styleable.RoundProgressBar);
		// Reads index 2 of the styleable as a dimension, defaulting to 18 when it is absent.
		strokeWidth = typedarray.getDimension(2, 18F);
		typedarray.recycle();
	}

	@Override
	protected void onMeasure(int i, int j) {
		super.onMeasure(i, j);
		viewWidth = getMeasuredWidth();
		viewHeight = getMeasuredHeight();
		centerX = viewWidth / 2;
		centerY = viewHeight / 2;
		// The bounds are inset by half the stroke plus 2 px so the stroked arc stays inside the
		// view.
		arcBounds = new RectF(2.0F + strokeWidth / 2.0F, 2.0F + strokeWidth / 2.0F, (float)viewWidth - strokeWidth / 2.0F - 2.0F, (float)viewWidth - strokeWidth / 2.0F - 2.0F);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		paint.setAntiAlias(true);
		if (tertiarySweep == 0&&primarySweep == 0&&secondarySweep == 0) {
			paint.setStyle(Paint.Style.FILL);
			paint.setStrokeWidth(strokeWidth);
			paint.setColor(Color.parseColor("#f0f0f0"));
			canvas.drawCircle(centerX, centerY, centerX, paint);
		} else {
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeWidth(strokeWidth);
			if (tertiarySweep > 0f) {
				paint.setColor(Color.parseColor("#dcdcdc"));
				// Each arc starts where the previous one ends. With primary 90° and secondary 45°,
				// the tertiary arc starts at -90 + 135 = 45°.
				canvas.drawArc(arcBounds, -90F + primarySweep + secondarySweep, tertiarySweep, false, paint);
			}
			if (primarySweep > 0) {
				paint.setColor(getResources().getColor(R.color.topbar_red));
				canvas.drawArc(arcBounds, -90F, primarySweep, false, paint);
			}
			if (secondarySweep > 0f) {
				paint.setColor(Color.parseColor("#b4b4b4"));
				canvas.drawArc(arcBounds, -90F + primarySweep, secondarySweep, false, paint);
			}

			paint.setStyle(Paint.Style.FILL);
			paint.setColor(Color.parseColor("#ffffff"));
			// This filled circle, with radius centerX minus the stroke, covers the inner edge of
			// the arcs so only the ring remains visible.
			canvas.drawCircle(centerX, centerY, (float)centerX - strokeWidth, paint);

		}

		super.onDraw(canvas);
	}

	public void setProgress(float primary, float secondary, float tertiary) {
		// Inputs are percentages converted to degrees: 25 gives 90°.
		this.primarySweep = primary * 3.6F;
		this.tertiarySweep = tertiary * 3.6F;
		this.secondarySweep = secondary * 3.6F;

		invalidate();
	}
}
