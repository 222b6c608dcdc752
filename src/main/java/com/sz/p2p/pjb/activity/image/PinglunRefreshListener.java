/*
 * Connects the comment list's pull gestures to the activity's loader, with pageSize growing as the
 * user loads more.
 */
package com.sz.p2p.pjb.activity.image;

import com.sz.p2p.pjb.custom.CustomRefreshListView;

class PinglunRefreshListener implements CustomRefreshListView.OnRefreshListener
{
	final LbbPinglunActivity activity;

	PinglunRefreshListener( LbbPinglunActivity activity )
	{
		this.activity = activity;
	}

	@Override
	public void onRefresh()
	{
		// A refresh resets pageSize to 5 and reloads with isFirst set to true.
		this.activity.pageSize = 5;
		this.activity.loadComments(true, this.activity.activityRef.get());
	}

	@Override
	public void onLoadMore()
	{
		// Each load-more asks for five more than before: after a refresh, two load-mores leave
		// pageSize at 15.
		this.activity.pageSize += 5;
		this.activity.loadComments(false, this.activity.activityRef.get());
	}
}
