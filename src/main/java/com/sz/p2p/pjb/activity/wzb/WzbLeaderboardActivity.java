/*
 * Shows the investor ranking for one borrow id. start passes the id, onCreate sends the ranking
 * request at once, and the response listener calls showRanking to turn the returned entries into
 * rows. rankingList is the same list given to the adapter, so entries added to it appear once
 * refreshItems runs. Both listeners share the activity's loading dialog and close it when the
 * request ends.
 */
package com.sz.p2p.pjb.activity.wzb;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.sz.p2p.pjb.PjbApplication;
import com.sz.p2p.pjb.R;
import com.sz.p2p.pjb.adapter.InvestRankingAdapter;
import com.sz.p2p.pjb.base.BaseActivity;
import com.sz.p2p.pjb.config.ApiConfig;
import com.sz.p2p.pjb.custom.LinearLayoutForListView;
import com.sz.p2p.pjb.custom.TopBarView;
import com.sz.p2p.pjb.entity.WzbRankingEntity;
import com.sz.p2p.pjb.net.AuthJsonRequest;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class WzbLeaderboardActivity extends BaseActivity implements
		View.OnClickListener {

	private TopBarView topBarView;
	
	private LinearLayoutForListView rankListView;
	private InvestRankingAdapter adapter;
	/**
	 * Owned here and also given to InvestRankingAdapter; showRanking only appends to it.
	 */
	private ArrayList<WzbRankingEntity> rankingList = new ArrayList<WzbRankingEntity>();

	public static void start(Context context, int id) {
		Intent starter = new Intent(context, WzbLeaderboardActivity.class);
		starter.putExtra("BorrowId", id);
		context.startActivity(starter);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wzb_leaderboard);
		initViews();
		bindListeners();
		// A missing BorrowId extra falls back to 0, and 0 is still sent.
		loadRanking(getIntent().getIntExtra("BorrowId", 0),
				activityRef.get());
	}

	private void initViews() {
		topBarView = (TopBarView) findViewById(R.id.topBarView);
		topBarView.setTitle("排行榜");
		rankListView = (LinearLayoutForListView) findViewById(R.id.rankListView);
		adapter = new InvestRankingAdapter(this, rankingList);
		rankListView.setAdapter(adapter);
	}

	private void bindListeners() {
		topBarView.setLeftIvClickListener(this);
	}
	
	private void loadRanking(final int borrowId, BaseActivity context) {
		try {
			StringBuilder params = new StringBuilder();
			// The id is sent as a JSON string, e.g. 42 gives {"borrowId":"42"}.
			params.append("{\"borrowId\":\"").append(borrowId).append("\"}");
			JSONObject requestObj = new JSONObject(params.toString());
			AuthJsonRequest req = new AuthJsonRequest(ApiConfig.BASE_URL
					+ "hbb/v1/investRank", requestObj,
					new LeaderboardResponseListener(this, context),
					new LeaderboardErrorListener(this, context),
					PjbApplication.userId, PjbApplication.userName,
					PjbApplication.userAvatarUrl, PjbApplication.deviceToken);
			// The loading dialog runs the request, tagged with this class name, while it shows the
			// loading prompt.
			loadingDialog.startRequest(getSupportFragmentManager(), req,
					getClass().getName(), getString(R.string.prompt_loading));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	final void showRanking(JSONObject response) {
		// Rows are only appended, so each call adds its entries after any already listed. A
		// missing result or currentTopFive throws, and the response listener's catch handles it.
		JSONObject result = response.optJSONObject("result");
		JSONArray pendingInvestArr = result.optJSONArray("currentTopFive");
		for (int i = 0; i < pendingInvestArr.length(); i++) {
			JSONObject obj = pendingInvestArr.optJSONObject(i);
			WzbRankingEntity wItem = new WzbRankingEntity();
			wItem.setName(obj.optString("userName"));
			wItem.setOrder(obj.optInt("order"));
			// A missing annualRate becomes 0.
			wItem.setProfitValue(obj.optDouble("annualRate", 0));
			rankingList.add(wItem);
		}
		adapter.setRankings(rankingList);
		rankListView.refreshItems();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.topBar_LeftIv:
			finish();
			break;
		default:
			break;
		}
	}
}
