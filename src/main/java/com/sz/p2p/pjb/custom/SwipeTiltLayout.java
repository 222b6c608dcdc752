/*
 * A LinearLayout that takes every touch and, while the finger moves, tilts or throws its first
 * child. Touch down records the position and time and stops the parent from intercepting. Each
 * move computes a horizontal speed since the down event and an angle of asin(2 × dx / height). A
 * fast move slides the child 720 px sideways; a slow one rotates it about the layout's bottom
 * centre, clamped to 20 degrees, and starts a slower throw once that limit is passed. The sensor
 * callbacks do nothing.
 */
package com.sz.p2p.pjb.custom;

import android.content.Context;
import android.graphics.Rect;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;

import com.nineoldandroids.animation.ObjectAnimator;
import com.sz.p2p.pjb.utils.AnalyticsUtils;

public class SwipeTiltLayout extends LinearLayout implements SensorEventListener {
	
	private float downX,downY;

	private static final int DURATION_MS = 200;

	private static final float MAX_ANGLE = 20.0f;

	/**
	 * May still be null after construction if the layout has no children yet, so onTouchEvent
	 * fetches it again while it is null.
	 */
	private View child;

	private float centerX;
	
	private long downTime;

	private float viewHeight;

	/**
	 * The angle the last rotation animated to; each move is compared against it.
	 */
	private float currentAngle = 0.0f;

	private boolean touching = false;

	/**
	 * Set when a throw starts; while it is true, the clamp branch starts no new 2 s throw.
	 */
	private boolean animating = false;
	
	private float[] accelerometerValues = new float[3];
	
	private float[] magneticValues = new float[3];
	
	private Context context;
	
	private SensorManager sensorManager;

	public SwipeTiltLayout(Context context) {
		super(context);
		init(context);
	}

	public SwipeTiltLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public SwipeTiltLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Both values are kept as the rotation pivot, and the height also scales the tilt angle.
		centerX = (float) getMeasuredWidth() / 2;
		viewHeight = (float) getMeasuredHeight();
	}

	private void init(Context context) {
		child = getChildAt(0);
		this.context = context;
	}
	
	@Override
	public void onSensorChanged(SensorEvent event) {
	}
	
	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
		
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if(child == null){
			child = getChildAt(0);
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			touching = true;
			// Stops the parent from intercepting, so the following move events reach this view.
			getParent().requestDisallowInterceptTouchEvent(true);
			downX = event.getX();
			downY = event.getY();
			downTime = System.currentTimeMillis();
			break;
		case MotionEvent.ACTION_MOVE:
			handleTouchMove(event);
			break;
		case MotionEvent.ACTION_UP:
			touching = false;
			getParent().requestDisallowInterceptTouchEvent(false);
			break;
		}
		invalidate();
		// Consuming every event, including down, is what makes the later move and up events come
		// here.
		return true;
	}

	@Override
	public void invalidate(Rect dirty) {
		super.invalidate(dirty);
	}

	@Override
	public void invalidate() {
		super.invalidate();
	}
	
	/**
	 * A fast horizontal drag throws the child off screen; a slow one tilts it
	 * around its bottom center by the drag angle, clamped to MAX_ANGLE.
	 */
	private boolean handleTouchMove(MotionEvent event) {
		boolean effective = false;
		float angle = 0;
		long upTime = System.currentTimeMillis();
		float curX = event.getX();
		float curY = event.getY();
		float distance = curX - downX;
		// Speed in px per second from the down event to this move; for example, 60 px in 100 ms
		// gives 600, which is above 400 and so throws. If no millisecond has passed, any nonzero
		// distance divides to infinity and also throws.
		float vX = distance / (upTime - downTime) * 1000;
		// For example, a height of 400 and a drag of 50 give asin(0.25), about 14.5 degrees. A
		// drag longer than half the height gives NaN, which fails every comparison below, so
		// nothing is clamped or rotated.
		angle = (float) Math.toDegrees(Math.asin(distance / viewHeight * 2));
		AnalyticsUtils.log("XS", "curX===="+curX+"====curY===="+curY+"====angle===="+angle);
		
		if (Math.abs(vX) > 400) {
			if (vX > 0) {
				ObjectAnimator.ofFloat(child, "translationX", 0.0f, 720).setDuration(800).start();
				animating = true;
			} else {
				ObjectAnimator.ofFloat(child, "translationX", 0.0f, -720).setDuration(800).start();
				animating = true;
			}
			
			effective = true;
		} else {
			// The 0.01 tolerance clamps only when the angle is really past plus or minus 20;
			// crossing the limit also starts a 2 s throw in that direction.
			if (angle - MAX_ANGLE > 0.01) {
				angle = MAX_ANGLE;
				if (!animating) {
					ObjectAnimator.ofFloat(child, "translationX", 0.0f, 720).setDuration(2000).start();
					animating = true;
				}
			} else if (angle + MAX_ANGLE < 0.01) {
				angle = -MAX_ANGLE;
				if (!animating) {
					ObjectAnimator.ofFloat(child, "translationX", 0.0f, -720).setDuration(2000).start();
					animating = true;
				}
			}
			
			// Changes of 3 degrees or less are skipped, so small moves do not restart the
			// animator; for example, going from 10 to 12 does nothing.
			if (Math.abs(angle - currentAngle) > 3) {
				ObjectAnimator anim = ObjectAnimator.ofFloat(child, "rotation", currentAngle,
						angle);
				// The pivot uses the layout's measured centre and height, set in the child's own
				// coordinates.
				child.setPivotX(centerX);
				child.setPivotY(viewHeight);
				anim.setDuration(DURATION_MS).start();
				
				currentAngle = angle;
			}
		}
		return effective;
	}
	
	/**
	 * Starts a 1 s slide right on its own, then replaces it with a set that combines that slide
	 * with a shrink to 0.8 about the centre. The set accelerates and holds its end state.
	 */
	private void animateSlideRight() {
		AnimationSet animationSet = new AnimationSet(true);

		TranslateAnimation translateAnimation = new TranslateAnimation(
				(float) 0, 720.0f, 0, 0);
		
		translateAnimation.setDuration(1000);
		translateAnimation.setFillAfter(true);
		child.startAnimation(translateAnimation);
		
		ScaleAnimation mScaleAnimation = new ScaleAnimation(1f, 0.8f, 1f, 0.8f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		mScaleAnimation.setDuration(1000);
		mScaleAnimation.setFillAfter(true);

		animationSet.addAnimation(translateAnimation);
		animationSet.addAnimation(mScaleAnimation);
		animationSet.setInterpolator(new AccelerateInterpolator());
		animationSet.setFillAfter(true);
		child.startAnimation(animationSet);

	}

	/**
	 * The same sequence as animateSlideRight, mirrored to slide 720 px left.
	 */
	private void animateSlideLeft() {
		AnimationSet animationSet = new AnimationSet(true);

		TranslateAnimation translateAnimation = new TranslateAnimation(
				(float) 0, -720.0f, 0, 0);
		translateAnimation.setDuration(1000);
		translateAnimation.setFillAfter(true);
		child.startAnimation(translateAnimation);

		ScaleAnimation mScaleAnimation = new ScaleAnimation(1f, 0.8f, 1f, 0.8f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		mScaleAnimation.setDuration(1000);
		mScaleAnimation.setFillAfter(true);

		animationSet.addAnimation(translateAnimation);
		animationSet.addAnimation(mScaleAnimation);
		animationSet.setInterpolator(new AccelerateInterpolator());
		animationSet.setFillAfter(true);
		
		child.startAnimation(animationSet);

	}
	
}
