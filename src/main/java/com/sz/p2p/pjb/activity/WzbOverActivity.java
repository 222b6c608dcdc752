/*
 * Shows the final ranking of a finished game term. start() puts the term title and borrow id in
 * the intent. onCreate builds both title texts from the term, binds the ranking adapter to an
 * empty list, and requests the ranking. The response and error listener classes receive this
 * screen and the context. handleResult parses the reply into the shared rankingList and rebuilds
 * the rows.
 */
package com.sz.p2p.pjb.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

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

/**
 * 已结束的一期玩赚宝：本期的最终排行
 */
public class WzbOverActivity extends BaseActivity implements View.OnClickListener {
	private TopBarView topBar;
	private TextView termText;
	private LinearLayoutForListView rankListView;
	private InvestRankingAdapter adapter;
	/**
	 * The adapter holds this list from onCreate on; handleResult refills the same list in place.
	 */
	private ArrayList<WzbRankingEntity> rankingList = new ArrayList<WzbRankingEntity>();

	/**
	 * Both extras are needed: onCreate reads "Title" into the texts, and loadRanking reads
	 * "BorrowId".
	 */
	public static void start(Context context, String term, int borrowId) {
		Intent intent = new Intent(context, WzbOverActivity.class);
		intent.putExtra("Title", term);
		intent.putExtra("BorrowId", borrowId);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wzb_over);

		topBar = (TopBarView) findViewById(R.id.topBarView);
		// Without a "Title" extra, getStringExtra returns null and both texts show the word
		// "null".
		topBar.setTitle("“玩赚宝”" + getIntent().getStringExtra("Title"));
		topBar.setLeftIvClickListener(this);
		termText = (TextView) findViewById(R.id.overTermTv);
		termText.setText(getIntent().getStringExtra("Title") + "已结束，最终排行");
		rankListView = (LinearLayoutForListView) findViewById(R.id.rankListView);
		adapter = new InvestRankingAdapter(this, rankingList);
		rankListView.setAdapter(adapter);

		loadRanking(activityRef.get());
	}

	/** 获取本期的排行 */
	private void loadRanking(BaseActivity context) {
		try {
			JSONObject body = new JSONObject();
			// The id is sent as a string; without the extra it is "0".
			body.put("borrowId", String.valueOf(getIntent().getIntExtra("BorrowId", 0)));
			AuthJsonRequest request = new AuthJsonRequest(ApiConfig.BASE_URL + "hbb/v1/investRank", body,
					new WzbOverResponseListener(this, context), new WzbOverErrorListener(this, context),
					PjbApplication.userId, PjbApplication.userName, PjbApplication.userAvatarUrl,
					PjbApplication.deviceToken);
			// The request is handed to loadingDialog with the fragment manager, a tag made from
			// the class name, and the loading text; this method queues it nowhere else.
			loadingDialog.showLoading(getSupportFragmentManager(), request, getClass().getName(),
					getString(R.string.prompt_loading));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** 显示排行，result.currentTopFive[]{userName, order, annualRate} */
	void handleResult(JSONObject response) throws Exception {
		// Throws if "result" or "currentTopFive" is missing, leaving the list as it was. For
		// example, [{userName:"a",order:1,annualRate:8.5}] gives one entry with name a, order 1
		// and profit 8.5.
		JSONArray array = response.getJSONObject("result").getJSONArray("currentTopFive");
		rankingList.clear();
		for (int i = 0; i < array.length(); i++) {
			JSONObject obj = array.getJSONObject(i);
			WzbRankingEntity item = new WzbRankingEntity();
			// Missing fields become "", 0 and 0.0.
			item.setName(obj.optString("userName"));
			item.setOrder(obj.optInt("order"));
			item.setProfitValue(obj.optDouble("annualRate", 0));
			rankingList.add(item);
		}
		adapter.setRankings(rankingList);
		// The layout keeps no adapter observer, so the rows change only after this refresh.
		rankListView.refreshItems();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.topBar_LeftIv:
			finish();
			break;
		}
	}
}
