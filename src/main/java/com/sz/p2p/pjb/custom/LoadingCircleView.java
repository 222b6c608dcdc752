/*
 * A FrameLayout that draws a stroked rectangle over its children, with the rectangle's opacity
 * driven as an Animatable. start() records the time and posts a FrameUpdater. That runnable shares
 * the package fields startTime, outlineAlpha, interpolator and frameRunnable with this view: it
 * lowers outlineAlpha, invalidates the view, and keeps reposting itself until 500 ms have passed.
 */
package com.sz.p2p.pjb.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.util.AttributeSet;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;

import com.sz.p2p.pjb.R;
import com.sz.p2p.pjb.utils.ViewUtils;

/**
 * 在内容周围绘制可淡出描边的容器View
 * 
 */
public class LoadingCircleView extends FrameLayout implements Animatable {

	private Paint paint;
	private static final long DURATION_MS = 500;
	private static final long FRAME_DELAY_MS = 16;
	private boolean running = false;
	/**
	 * Read by FrameUpdater to work out the time elapsed since start().
	 */
	long startTime;
	/**
	 * From 1 (opaque) down to 0; it is scaled to 0 to 255 when drawn.
	 */
	float outlineAlpha = 1f;
	final Interpolator interpolator = new CubicEaseOutInterpolator(this);
	final Runnable frameRunnable = new FrameUpdater(this);

	public LoadingCircleView( Context context) {
		super(context);
		initPaint();
	}

	public LoadingCircleView( Context context,  AttributeSet attrs) {
		super(context, attrs);
		initPaint();
	}

	public LoadingCircleView( Context context,  AttributeSet attrs,
			 int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initPaint();
	}

	private void initPaint() {
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setStrokeWidth(ViewUtils.dpToPx(getContext(), 2));
		paint.setColor(getResources().getColor(R.color.holo_blue));
		paint.setStyle(Paint.Style.STROKE);

		int padding = ViewUtils.dpToPx(getContext(), 10);
		// A 10 dp padding keeps the children inside the outline, which is inset 5 dp from the
		// edges.
		setPadding(padding, padding, padding, padding);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		int halfLineWidth = ViewUtils.dpToPx(getContext(), 5);
		// The colour is taken from JazzyViewPager.b on every draw and replaces the colour set in
		// initPaint. setColor also replaces the alpha, so the alpha must be set after it.
		if (paint.getColor() != JazzyViewPager.b) {
			paint.setColor(JazzyViewPager.b);
		}
		// For example, an outlineAlpha of 0.875 gives (int) 223.125 = 223.
		paint.setAlpha((int) (255 * outlineAlpha));
		canvas.drawRect(new Rect(halfLineWidth, halfLineWidth, getMeasuredWidth()
				- halfLineWidth, getMeasuredHeight() - halfLineWidth), paint);
	}

	public void setOutlineAlpha(float alpha) {
		outlineAlpha = alpha;
	}

	@Override
	public boolean isRunning() {
		return running;
	}

	@Override
	public void start() {
		// A call while running is ignored, so a second frame runnable is never posted.
		if (!running) {
			running = true;
			startTime = AnimationUtils.currentAnimationTimeMillis();
			post(frameRunnable);
		}
	}

	@Override
	public void stop() {
		// Only clears the flag, which lets a later start() post the runnable again.
		if (running) {
			running = false;
		}
	}

}
