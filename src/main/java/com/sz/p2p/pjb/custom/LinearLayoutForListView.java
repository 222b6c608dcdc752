/*
 * A vertical LinearLayout that shows every item of a BaseAdapter as a child. It asks the adapter
 * for each view without a view to reuse. setAdapter stores the adapter and builds the rows at
 * once.
 */
package com.sz.p2p.pjb.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

/**
 * 用LinearLayout代替ListView显示适配器的全部条目（放在ScrollView中也能完整显示）
 */
public class LinearLayoutForListView extends LinearLayout {

	private BaseAdapter adapter;

	public LinearLayoutForListView(Context context) {
		super(context);
		setOrientation(VERTICAL);
	}

	public LinearLayoutForListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	/**
	 * 绑定适配器并显示其条目
	 */
	public void setAdapter(BaseAdapter adapter) {
		this.adapter = adapter;
		refreshItems();
	}

	/**
	 * 按适配器当前的数据重新生成全部子View
	 */
	public void refreshItems() {
		removeAllViews();
		// With no adapter, the layout stays empty.
		if (adapter == null) {
			return;
		}
		// No data observer is registered, so data changes appear only after this is called again.
		// Each call builds fresh views for all items.
		for (int i = 0; i < adapter.getCount(); i++) {
			addView(adapter.getView(i, null, this), new LayoutParams(LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT));
		}
	}
}
