/*
 * Handles a failed leaderboard request. It first closes the loading dialog of
 * WzbLeaderboardActivity, then reports the error through CommonUtils using the separately passed
 * context.
 */
package com.sz.p2p.pjb.activity.wzb;

import com.sz.p2p.pjb.base.BaseActivity;
import com.sz.p2p.pjb.network.ApiRequest;
import com.sz.p2p.pjb.network.RequestError;
import com.sz.p2p.pjb.utils.CommonUtils;

class LeaderboardErrorListener implements ApiRequest.ErrorListener {

	final WzbLeaderboardActivity activity;
	final BaseActivity context;

	LeaderboardErrorListener(final WzbLeaderboardActivity activity,
			final BaseActivity context) {
		this.activity = activity;
		this.context = context;
	}

	@Override
	public void onErrorResponse(RequestError error) {
		activity.loadingDialog.dismissAllowingStateLoss();
		CommonUtils.handleRequestError(context, error);
	}
}
