package com.sz.p2p.pjb.custom;

import android.content.Context;
import android.support.v4.app.FragmentTabHost;
import android.util.AttributeSet;

/**
 * 主界面底部的 Tab 容器，沿用 FragmentTabHost 的全部行为。
 */
public class CustomFragmentTabHost extends FragmentTabHost {

	public CustomFragmentTabHost(Context context) {
		super(context);
	}

	public CustomFragmentTabHost(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
