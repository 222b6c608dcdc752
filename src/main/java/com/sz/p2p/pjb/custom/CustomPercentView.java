/*
 * Draws a two-slice pie from one 55dp radius. A red slice starts at the top and sweeps
 * luckyPercent degrees; a grey slice covers the remaining normalPercent. Each slice gets a leader
 * line and a label. onMeasure fixes the centre and arc bounds from the measured size, so onDraw
 * depends on it having run. setPercent rounds the first value, derives the second from it, and
 * redraws.
 */
package com.sz.p2p.pjb.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.sz.p2p.pjb.R;
import com.sz.p2p.pjb.utils.ViewUtils;

import java.text.DecimalFormat;

/**
 * 红包投资抽奖自定义View
 */
public class CustomPercentView extends View{

	private Context context;
	private Paint arcPaint;
	private Paint textPaint;
	private RectF arcRect;
	private Rect textBounds;
	
	private int radius = 0;
	private int padding = 0;
	/**
	 * Sweep angles in degrees; the defaults 240 and 120 fill the whole circle.
	 */
	private float luckyPercent = 240.0f;//幸运手气
	private float normalPercent = 120.0f;//手气一般
	private int viewWidth;
	private int viewHeight;
	private int centerX;
	private int centerY;
	private DecimalFormat decimalFormat;
	
	public CustomPercentView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.arcPaint = new Paint();
		this.textPaint = new Paint();
		this.context = context;
		this.decimalFormat = new DecimalFormat("#.00");
		this.radius = ViewUtils.dpToPx(context, 55);
		this.padding = ViewUtils.dpToPx(context, 5);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		viewWidth = getMeasuredWidth();
		viewHeight = getMeasuredHeight();
		centerX = viewWidth / 2;
		centerY = viewHeight / 2;
		// Square bounds of side 2*radius centred in the view; for example, a 400x400 px view with
		// radius 110 px gives (90,90,310,310).
		arcRect = new RectF(centerX - radius, centerY - radius, centerX + radius, centerY + radius);
		textBounds = new Rect();
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		arcPaint.setAntiAlias(true);//是否抗锯齿
		arcPaint.setStyle(Paint.Style.FILL);// Paint.Style.FILL(填充)  Paint.Style.STROKE(线性)
		arcPaint.setColor(getResources().getColor(R.color.topbar_red));
		// Above 180 degrees the red slice is shifted right and down by padding, otherwise right
		// and up, pulling it away from the grey slice; the 0.01 margin keeps exactly 180 in the
		// else branch.
		if (((luckyPercent - 180.0f) >= 0.01 )) {//幸运手气饼形
			canvas.save();
			canvas.translate(padding, padding);//整体移动位置
			canvas.drawArc(arcRect, -90, luckyPercent, true, arcPaint);//画扇形 arcRect(扇形边框) -90(扇形开始角度) luckyPercent(扇形扫过角度)  true(连接圆心  false:只在圆弧上)
			canvas.restore();
		}else{
			canvas.save();
			canvas.translate(padding, - padding);
			canvas.drawArc(arcRect, -90, luckyPercent, true, arcPaint);
			canvas.restore();
		}
		
		//手气一般
		arcPaint.setColor(getResources().getColor(R.color.color_line_dcdcdc));
		canvas.save();
		// The grey slice starts where the red one ends; with 240/120 it sweeps from 150 to 270
		// degrees, measured clockwise from three o'clock.
		canvas.drawArc(arcRect, -90 + luckyPercent, normalPercent, true, arcPaint);
		canvas.restore();
		
		//幸运手气 指向线    手气一般 指向线
		textPaint.setAntiAlias(true);//是否抗锯齿
		textPaint.setStyle(Paint.Style.FILL);// Paint.Style.FILL(填充)  Paint.Style.STROKE(线性)
		textPaint.setStrokeWidth(1.0f);
		textPaint.setColor(getResources().getColor(R.color.color_666666));
		textPaint.setTextSize(radius/4);
		if (((luckyPercent - 180.0f) >= 0.01 )) {//红包幸运手气饼形
			// Horizontal leader from half the radius to 1.25 radius right of centre; radius/4*5
			// divides as integers first, so radius 110 gives 27*5 = 135.
			canvas.drawLine(centerX + padding + radius/2 , centerY, centerX + padding + radius/4*5, centerY, textPaint);
			canvas.drawText("手气不错" + luckyPercent + "%" , centerX + padding + radius/4*5 , centerY + padding, textPaint);
		}else {
			//手气不错指向线的斜角弧度
			double radian = Math.toRadians(90.0f - luckyPercent /2);
			float horizontalDin = (float) (radius * Math.cos(radian) / 2);
			float verticalDin = (float) (radius * Math.sin(radian) / 2);
			canvas.drawLine(centerX + padding + horizontalDin , centerY - padding - verticalDin, centerX + padding + horizontalDin * 5/2, centerY - padding - verticalDin*5/2, textPaint);
			canvas.drawLine(centerX + padding + horizontalDin * 5/2 , centerY - padding - verticalDin*5/2, centerX + padding + horizontalDin*5/2 + padding, centerY - padding - verticalDin*5/2, textPaint);
			canvas.drawText("手气不错" + luckyPercent + "%" , centerX + padding + horizontalDin*5/2 + padding, centerY - verticalDin*5/2 , textPaint);
		}

		//手气一般指向线
		String textNormal = "手气一般" + normalPercent + "%";
		textPaint.getTextBounds(textNormal, 0, textNormal.length(), textBounds);
		if ((normalPercent - 180.0f) >= 0.01) {//画水平线
			canvas.drawLine(centerX - radius/2 , centerY, centerX - radius/4*5, centerY, textPaint);
			canvas.drawText("手气一般" + normalPercent + "%", centerX - radius/4*5 - textBounds.width(), centerY + padding, textPaint);
		}else {//手气一般指向线对称
			// Mirror of the red leader: the grey slice ends at the top, so its bisector sits
			// normalPercent/2 anticlockwise from the top, and the line goes up and left.
			double radian = Math.toRadians(90.0f - normalPercent /2);
			float horizontalDin = (float) (radius * Math.cos(radian) / 2);
			float verticalDin = (float) (radius * Math.sin(radian) / 2);
			canvas.drawLine(centerX - horizontalDin , centerY - verticalDin, centerX - horizontalDin*5/2, centerY - verticalDin*5/2, textPaint);
			canvas.drawLine(centerX - horizontalDin*5/2 , centerY - verticalDin*5/2, centerX - horizontalDin*5/2 - padding, centerY - verticalDin*5/2, textPaint);
			// The text width measured at the getTextBounds call is subtracted so the label ends at
			// the tail of the line.
			canvas.drawText("手气一般" + normalPercent + "%", centerX - horizontalDin*5/2 - padding - textBounds.width(), centerY - verticalDin*5/2 + padding, textPaint);
		}
		super.onDraw(canvas);
	}
	
	/**
	 * 设置百分比
	 * @param luckyPersent
	 */
	public void setPercent(float luckyPersent, float normalPersent) {
		// Rounds through the "#.00" pattern, so 123.456 becomes 123.46.
		luckyPercent = Float.parseFloat(decimalFormat.format(luckyPersent));
		// Computed from the unrounded argument: 123.456 gives 236.544.
		normalPercent = 360.0f - luckyPersent;
		invalidate();
	}
	
}
