/*
 * Click handler for one category row of the transaction records screen. It stores the row's
 * position as the category, hides the category list and the records view, restores the title, and
 * reloads the records from the first page.
 */
package com.sz.p2p.pjb.activity;

import android.view.View;

/**
 * 交易明细的分类：选中后收起分类列表，按该分类从第一页重新加载
 */
class TabClickListener implements View.OnClickListener {
	final InvestRecordsActivity.TabAdapter adapter;
	final int position;

	TabClickListener(InvestRecordsActivity.TabAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View view) {
		// 分类行由该页的LayoutInflater生成，其Context就是页面本身
		InvestRecordsActivity activity = (InvestRecordsActivity) view.getContext();
		// The position becomes the category code as text; for example, row 3 gives "3".
		activity.fundModeType = String.valueOf(position);
		activity.pageIndex = 0;
		activity.fullListView.setVisibility(View.GONE);
		activity.investRecordsLayout.setVisibility(View.GONE);
		activity.topBar.setTitle(activity.titleText + activity.titleDown);
		activity.loadRecords("0", true, activity.fundModeType);
	}
}
