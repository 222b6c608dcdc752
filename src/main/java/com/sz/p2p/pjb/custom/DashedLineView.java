/*
 * Draws one dashed line along the view's top edge or left edge. initAttributes reads the color,
 * orientation and optional dash lengths from the DashedLineView styleable. onMeasure caches the
 * measured size, and onDraw builds a new paint and path on every draw.
 */
package com.sz.p2p.pjb.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.util.AttributeSet;
import android.view.View;

import com.sz.p2p.pjb.R;

public class DashedLineView extends View {
  private int orientation;
  private int color;

  private PathEffect pathEffect;
  private int measuredWidth;
  private int measuredHeight;

  public DashedLineView(Context context) {
    super(context);
    initAttributes(context, null);
  }

  public DashedLineView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    initAttributes(context, attrs);
  }

  public DashedLineView(Context context, AttributeSet attrs) {
    super(context, attrs);
    initAttributes(context, attrs);
  }

  private void initAttributes(final Context context, final AttributeSet attrs) {
    // Default pattern: 2 on, 6 off, repeated, with a phase of 1; it is replaced only when both
    // custom lengths are positive.
    pathEffect = new DashPathEffect(new float[]{2, 6, 2, 6}, 1);
    final TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.DashedLineView);
    {
      // Defaults are opaque white and orientation 1, which draws vertically.
      color = attributes.getColor(0, 0xffffffff);
      orientation = attributes.getInt(1, 1);
      int on = attributes.getInt(2, 0);
      int off = attributes.getInt(3, 0);
      // If either length is missing or zero, the default pattern stays.
      if (on > 0 && off > 0) {
        pathEffect = new DashPathEffect(new float[]{on, off}, 1);
      }
    }
    attributes.recycle();
  }

  @Override
  protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    // Cached so onDraw can use the latest size as the line length.
    measuredWidth = getMeasuredWidth();
    measuredHeight = getMeasuredHeight();
  }

  @Override
  protected void onDraw(final Canvas canvas) {
    super.onDraw(canvas);
    final Paint paint = new Paint();
    paint.setStyle(Paint.Style.STROKE);
    paint.setColor(color);
    // Stroke width is a fixed 20 px; only color, orientation and dash pattern come from
    // attributes.
    paint.setStrokeWidth(20);
    Path path = new Path();
    // 0 runs along y=0 for the full width, 1 runs along x=0 for the full height, and any other
    // value is drawn like 0.
    switch (orientation) {
      case 0: { // horizontal
        path.moveTo(0, 0);
        path.lineTo(measuredWidth, 0);
        break;
      }
      case 1: { // vertical
        path.moveTo(0, 0);
        path.lineTo(0, measuredHeight);
        break;
      }
      default: {
        path.moveTo(0, 0);
        path.lineTo(measuredWidth, 0);
        break;
      }
    }
    paint.setPathEffect(pathEffect);
    canvas.drawPath(path, paint);
  }
}
