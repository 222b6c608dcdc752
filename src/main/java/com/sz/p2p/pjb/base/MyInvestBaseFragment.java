/*
 * Abstract fragment base that adds a page tag, an optional ProgressListener that receives integer
 * percents, and an abstract loadData that each subclass must implement.
 */
package com.sz.p2p.pjb.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.umeng.analytics.MobclickAgent;

/**
 * Fragment基类
 */
public abstract class MyInvestBaseFragment extends BaseFragment {
	
	protected String pageTag = "";
	/**
	 * Stays null until setListener is called, so code that calls onProgress must check it first.
	 */
	public ProgressListener listener = null;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return super.onCreateView(inflater, container, savedInstanceState);
	}
	
	public interface ProgressListener{
		public void onProgress(int percent);
	}
	
	public void setListener(ProgressListener listener){
		this.listener = listener;
	}

	public abstract void loadData();

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(this.getClass().getName());
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(this.getClass().getName());
	}
}
