/*
 * A top navigation bar that inflates topbar_view into itself and keeps references to its title,
 * left and right icons, right text button, network-error text, inner layout and divider. The
 * setters change those child views after inflation. Some setters check for null and skip when a
 * view is missing, while others call the view directly. The right text button gets a
 * ColorStateList so that its color follows pressed, focused and enabled states.
 */
package com.sz.p2p.pjb.custom;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sz.p2p.pjb.R;
import com.sz.p2p.pjb.utils.ViewUtils;

public class TopBarView extends RelativeLayout {

	/**标题控件*/
	private TextView titleView;
	/**左侧图标*/
	private ImageView leftIcon;
	/**右侧文字*/
	private TextView rightText;
	/**网络错误提示*/
	private TextView netErrorText;
	/**右侧图标*/
	private ImageView rightIcon;
	/**导航层*/
	private RelativeLayout mainLayout;
	/**线*/
	private View divider;

	/**
	 * 反射层级，在xml中嵌套使用，参数依次是上下文，属性集，级别
	 * @param context
	 * @param attrs
	 * @param defStyle
	 */
	public TopBarView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews(context);
	}

	/**
	 * 反射层级，在xml中嵌套使用，参数依次是上下文，属性集
	 * @param context
	 * @param attrs
	 */
	public TopBarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}

	/**
	 * 加载初始化
	 * @param context
	 */
	private void initViews(Context context) {
		// Any exception during inflation or lookup is dropped, and fields not yet assigned stay
		// null. The null-checking setters then do nothing.
		try
		{
			LayoutInflater.from(context).inflate(
					R.layout.topbar_view, this, true);
			titleView = (TextView) findViewById(R.id.topBar_TitleTv);
			leftIcon = (ImageView) findViewById(R.id.topBar_LeftIv);
			rightText = (TextView) findViewById(R.id.topBar_RightTv);
			netErrorText = (TextView) findViewById(R.id.topbar_netErrorTv);
			rightIcon = (ImageView)findViewById(R.id.topBar_RightIv);
			mainLayout  = (RelativeLayout)findViewById(R.id.rl_main);
			divider = findViewById(R.id.v_line);
			//初始化控件状态
			netErrorText.setVisibility(View.GONE);
			rightText.setVisibility(View.GONE);
		}
		catch(Exception e){
			
		}
	}
	
	/**
	 * 标题点击事件
	 * @param listener
	 */
	public void setTitleClickListener(OnClickListener listener){
		// Attaching a listener also makes the title visible. A null listener leaves the title
		// untouched.
		if(listener!=null&&this.titleView!=null){
			this.titleView.setVisibility(View.VISIBLE);
			this.titleView.setOnClickListener(listener);
		}
	}
	/**
	 * 设置标题
	 * @param title
	 */
	public void setTitle(String title){
		if(this.titleView!=null){
			this.titleView.setText(title);
		}
	}
	/**
	 * 左侧图标点击事件 
	 * @param listener
	 */
	public void setLeftIvClickListener(OnClickListener listener){
		if(listener!=null&&this.leftIcon!=null){
			this.leftIcon.setVisibility(View.VISIBLE);
			this.leftIcon.setOnClickListener(listener);
		}
	}
	/**
	 * 右侧图标点击事件
	 * @param listener
	 */
	public void setRightIvClickListener(OnClickListener listener){
	   if(rightIcon != null && listener != null){
		   rightIcon.setOnClickListener(listener);
	   }
		
	}
	/**
	 * 右边的右边图标
	 * @param resID 图片资源
	 * @param width 
	 * @param height
	 */
	public void setRightIcon(int resID,int width,int height){
		if(rightText!=null){
			// Width and height are given in dp and converted to pixels, but the 18 right margin is
			// used as raw pixels.
			LayoutParams layout = new LayoutParams(ViewUtils.dpToPx(getContext(), width), ViewUtils.dpToPx(getContext(), height));
			layout.addRule(CENTER_VERTICAL);
			layout.addRule(ALIGN_PARENT_RIGHT);
			layout.rightMargin = 18;
			rightIcon.setLayoutParams(layout);
			rightIcon.setVisibility(View.VISIBLE);
			rightIcon.setBackgroundResource(resID);
		}
	}
	/**
	 * 设置导航栏背景色并隐藏分隔线
	 * @param bColor
	 */
	public void setBackGroundColor(int bColor){
		mainLayout.setBackgroundColor(bColor);
		divider.setVisibility(View.GONE);
	}
	/** 控制左图标显示/隐藏 */
	public void setLeftIvVisible(boolean visible) {
		if (visible) {
			leftIcon.setVisibility(View.VISIBLE);
		} else {
			leftIcon.setVisibility(View.GONE);
		}
	}
	/**
	 * 设置标题字体颜色
	 * @param tColor
	 */
	public void setTitleTextColor(int tColor){
		titleView.setTextColor(tColor);
	}
	/**
	 * 设置右边按钮文字颜色
	 * @param normalColor
	 * @param pressedColor
	 * @param focusedColor
	 * @param uncheckedColor
	 */
	public void setRightTextColorRange(int normalColor, int pressedColor, int focusedColor,
			int uncheckedColor) {
		rightText.setTextColor(buildTextColorStates(normalColor, pressedColor,
				focusedColor, uncheckedColor));
	}
	/**
	 * 
	 * 更新字体颜色 
	 * 按下 获取焦点 正常
	 *  
	 */
	private ColorStateList buildTextColorStates(int normalColor,
			int pressedColor, int focusedColor, int uncheckedColor) {
		// ColorStateList uses the first state set that matches, so the order matters. For example,
		// an enabled, pressed view matches row 0 and gets pressedColor. An enabled, unfocused,
		// unpressed view first matches row 2 and gets normalColor.
		int[] colors = { pressedColor, focusedColor, normalColor, focusedColor,
				uncheckedColor, normalColor };
		int[][] states = new int[6][];
		states[0] = new int[] { android.R.attr.state_pressed,
				android.R.attr.state_enabled };
		states[1] = new int[] { android.R.attr.state_enabled,
				android.R.attr.state_focused };
		states[2] = new int[] { android.R.attr.state_enabled };
		states[3] = new int[] { android.R.attr.state_focused };
		states[4] = new int[] { android.R.attr.state_window_focused };
		// An empty set matches any state, so normalColor is the fallback.
		states[5] = new int[] {};
		return new ColorStateList(states, colors);
	}

	/**
	 * 设置右边按钮字体颜色
	 * @param color
	 */
	public void setRightTextColor(int color) {
		rightText.setTextColor(color);
	}
	
	/**控制右tv显示/隐藏 */
	public void setRightTvVisible(boolean visible) {
		if (visible) {
			rightText.setVisibility(View.VISIBLE);
		} else {
			rightText.setVisibility(View.GONE);
		}
	}
	/**左边按钮背景图片*/
	public void setLeftIvBackGround(int resId){
		leftIcon.setBackgroundResource(resId);
	}
	/**
	 * 设置右边文字按钮图片
	 * @param resId
	 */
	public void setRightTVBackground(int resId){
		rightText.setBackgroundResource(resId);
	}
	/** 网络状态改变 */
	public void setNetState(boolean isConnection) {
		if (isConnection) {
			netErrorText.setVisibility(View.GONE);
		} else {
			netErrorText.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * 设置右边文字及点击事件
	 * @param listener
	 * @param rightText
	 */
	public void setRightText(OnClickListener listener,String rightText){
		if(listener!=null&&this.rightText!=null){
			this.rightText.setVisibility(View.VISIBLE);
			this.rightText.setOnClickListener(listener);
			this.rightText.setText(rightText);
			// Replaces any colors set earlier through setRightTextColor or setRightTextColorRange
			// with one fixed color for the normal and unchecked states and another for the pressed
			// and focused states.
			this.rightText.setTextColor(this.buildTextColorStates(
					Color.parseColor("#555555"),
					Color.parseColor("#d00f2b"),Color.parseColor("#d00f2b"),
					Color.parseColor("#555555")));
		}
	}
}
