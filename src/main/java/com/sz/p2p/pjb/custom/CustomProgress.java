/*
 * ProgressBar animated by messages with what 1, sent to a ProgressHandler that is built with this
 * view. startProgress stores the target progress, max, label TextView and showText flag, then
 * sends the first message with arg1 0. stopProgress removes any pending what-1 messages.
 */
package com.sz.p2p.pjb.custom;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * @功能描述:自定义一个类进度条类
 */
public class CustomProgress extends ProgressBar {

	TextView textView;	// 显示数字的textview
	int progress = 0;	// 百分比
	int max = 100;	// progress的最大值
	boolean showText = false;
	
	Handler myHandler = new ProgressHandler(this);
	/**
	 * Refers to the same handler object as myHandler.
	 */
	Handler handler = myHandler;

	public CustomProgress(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public synchronized void setProgress(int progress) {
		super.setProgress(progress);
	}

	public void stopProgressAnimation() { stopProgress(); }

	public void stopProgress() {
		myHandler.removeMessages(1);
	}

	/**
	 * @param progress
	 * 			进度条当前数值
	 * @param max
	 * 			最大值100%
	 * @param textView
	 * 			显示百分比文本
	 * @param showText
	 */
	public void animateProgress(int progress, int max, TextView textView, boolean showText) { startProgress(progress, max, textView, showText); }

	public synchronized void startProgress(int progress, int max, TextView textView, boolean showText) {
		this.progress = progress;
		this.max = max;
		this.showText = showText;
		this.textView = textView;
		Message msg = myHandler.obtainMessage(1);
		msg.arg1 = 0;
		myHandler.sendMessage(msg);
	}
}
