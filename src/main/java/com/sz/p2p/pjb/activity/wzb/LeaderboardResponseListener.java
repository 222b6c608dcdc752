/*
 * Receives the leaderboard response, closes the loading dialog and lets WzbLeaderboardActivity add
 * the ranking rows.
 */
package com.sz.p2p.pjb.activity.wzb;

import android.widget.Toast;

import com.sz.p2p.pjb.R;
import com.sz.p2p.pjb.base.BaseActivity;
import com.sz.p2p.pjb.network.ApiRequest;

import org.json.JSONObject;

class LeaderboardResponseListener implements ApiRequest.ResponseListener {

	final WzbLeaderboardActivity activity;
	final BaseActivity context;

	LeaderboardResponseListener(final WzbLeaderboardActivity activity,
			final BaseActivity context) {
		this.activity = activity;
		this.context = context;
	}

	@Override
	public void onResponse(Object response) {
		handleResponse((JSONObject) response);
	}

	public void handleResponse(JSONObject response) {
		// Any exception from showRanking is caught here, for example a missing result object or
		// currentTopFive array. It is shown as a short data-error toast.
		try {
			activity.loadingDialog.dismissAllowingStateLoss();
			activity.showRanking(response);
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(context, activity.getString(R.string.prompt_data_error),
					Toast.LENGTH_SHORT).show();
		}
	}
}
