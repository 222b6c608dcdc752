/*
 * Home screen of the app: a pull-to-refresh banner list with a rate header, a head-portrait button
 * and a news icon that carries an animated red dot. Banners are requested when the view is
 * created, on every resume and on each pull-to-refresh, and the replies go to listener objects
 * that get this fragment and the isRefresh flag. parseBanners refills the shared bannerList and
 * passes it to the adapter, and finishRefresh stops the list indicator and dismisses the loading
 * dialog. The red-dot state is requested only for a logged-in user and the dot is hidden on pause.
 * A receiver registered for ACTION clears the head image when it gets CMD_CLEAR_HEAD.
 */
package com.sz.p2p.pjb.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.sz.p2p.pjb.PjbApplication;
import com.sz.p2p.pjb.R;
import com.sz.p2p.pjb.activity.RegistActivity;
import com.sz.p2p.pjb.activity.SettingActivity;
import com.sz.p2p.pjb.activity.WebViewActivity;
import com.sz.p2p.pjb.adapter.MainBannerAdapter;
import com.sz.p2p.pjb.base.BaseFragment;
import com.sz.p2p.pjb.config.ApiConfig;
import com.sz.p2p.pjb.custom.MainPageRefreshListView;
import com.sz.p2p.pjb.entity.MainPageBannerEntity_V3_0;
import com.sz.p2p.pjb.login.UserInfoPrefs;
import com.sz.p2p.pjb.net.AuthJsonRequest;
import com.sz.p2p.pjb.utils.RequestManager;
import com.sz.p2p.pjb.utils.ViewUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class MainPageFragmentNew extends BaseFragment implements View.OnClickListener {

	private RoundedImageView headPortrait;
	private ImageView newsIcon;
	/** 新消息红点 */
	ImageView newsRedDot;
	private MainPageRefreshListView listView;
	private MainBannerAdapter adapter;
	/**
	 * This is the same list instance the adapter is built with; parseBanners clears and refills it
	 * in place rather than replacing it.
	 */
	private ArrayList<MainPageBannerEntity_V3_0> bannerList = new ArrayList<>();
	private CmdReceiver receiver;
	private View headerView;
	/** 天天宝利率 */
	private TextView profitText;
	/** 第一次加载数据 */
	private boolean isFirstLoad = true;
	/**
	 * Matched against the "CMD_TYPE" int extra in CmdReceiver.
	 */
	public static final int CMD_CLEAR_HEAD = 3;
	public static final String ACTION = "com.sz.p2p.pjb.fragment.MainPageFragment.ACTION";

	@Override
	public void onResume() {
		super.onResume();
		// Banners and red dots are reloaded every time the fragment comes back to the front, not
		// only on first creation.
		loadBanners(true);
		loadRedDots();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View view = inflater.inflate(R.layout.fragment_main_page_new, null,
				false);
		initViews(view, inflater);
		bindClickListeners();
		loadBanners(true);
		return view;
	}

	private void initViews(View view, LayoutInflater inflater) {
		headPortrait = (RoundedImageView) view.findViewById(R.id.headPortraitIv);
		newsIcon = (ImageView) view.findViewById(R.id.iv_news);
		newsRedDot = (ImageView) view.findViewById(R.id.iv_news_red_dot_notice);
		// Starting with no drawable means the first setRedDotVisible(true) takes its else branch
		// and installs the animation.
		newsRedDot.setImageDrawable(null);
		listView = (MainPageRefreshListView) view.findViewById(R.id.refreshListView);
		adapter = new MainBannerAdapter(bannerList,getActivity());
		// Load-more is switched off, which matches the empty onLoadMore in BannerRefreshListener.
		listView.setLvLoaderable(false);
		listView.setonRefreshListener(new BannerRefreshListener());
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new MainPageBannerItemClickListener(this));
		headerView = LayoutInflater.from(getActivity()).inflate(R.layout.mainpage_headerview, null);
		// Stays hidden until parseBanners makes it visible, so no rate shows before the first
		// successful reply.
		headerView.setVisibility(View.GONE);
		profitText = (TextView)headerView.findViewById(R.id.ttbProfitTv);
		// As a ListView header it takes position 0, so positions passed to the item click listener
		// count it.
		listView.addHeaderView(headerView, null, true);
		headerView.setOnClickListener(new MainPageButtonClickListener(this));
		receiver = new CmdReceiver();
		IntentFilter filter = new IntentFilter(ACTION);
		// Registered on the hosting activity for the ACTION string only.
		getActivity().registerReceiver(receiver, filter);
	}
	
	private void bindClickListeners() {
		headPortrait.setOnClickListener(this);
		newsIcon.setOnClickListener(this);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// Hides the dot and stops its animation while the fragment is paused.
		setRedDotVisible(false);
	}
	
	
	
	/** BANNER接口请求 */
	private void loadBanners(boolean isRefresh) {
		try {
			// Builds the JSON text by hand; channel "abc" gives {"referral":"abc","clientId":"3"},
			// so clientId is sent as the string "3". A quote in the channel name makes the
			// JSONObject parse throw, and the catch below swallows it.
			StringBuilder key = new StringBuilder();
			key.append("{\"referral\":\"").append(PjbApplication.channelName)
					.append("\",\"clientId\":\"")
					.append(3).append("\"}");
			JSONObject request = new JSONObject(key.toString());
			// This request passes the auth header and token type with two empty strings, while
			// loadRedDots passes user fields in those four places.
			AuthJsonRequest authJsonRequest = new AuthJsonRequest(ApiConfig.BASE_URL
					+ "frontPage/v1.3/getBannerIndex", request, new MainPageResponseListener(this,isRefresh),
					new MainPageErrorListener(this,isRefresh), PjbApplication.authorizationHeader,
					PjbApplication.tokenType, "", "");
			if(isFirstLoad){
				// On the first call the request goes to loadingDialog with the loading prompt;
				// every later call queues it directly, tagged with this class name.
				loadingDialog.show(getChildFragmentManager(), authJsonRequest, getClass().getName(), getString(R.string.prompt_loading));
				isFirstLoad = false ;
			}else{
				RequestManager.getInstance(activityRef.get()).addToRequestQueue(authJsonRequest, getClass().getName());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 解析
	 */
	void parseBanners(JSONObject jsonObject, boolean isRefresh) {
		// Clearing first makes each reply replace the banners instead of adding to them.
		bannerList.clear();
		headerView.setVisibility(View.VISIBLE);
		// The reply must have a "result" object holding a "bannerList" array; if either is
		// missing, the calls that follow throw.
		JSONObject result = jsonObject.optJSONObject("result");
		// A missing rate defaults to 0 and shows as "0.00%"; a rate of 3.6 shows as "3.60%".
		Double fund_current_ear = result.optDouble("fund_current_ear", 0f);
		DecimalFormat df = new DecimalFormat("0.00");

		profitText.setText(df.format(fund_current_ear) + "%");
		JSONArray jsonArray = result.optJSONArray("bannerList");
		for (int i = 0; i < jsonArray.length(); i++) {
			JSONObject bannerJO = jsonArray.optJSONObject(i);
			MainPageBannerEntity_V3_0 entity = new MainPageBannerEntity_V3_0();
			entity.picAddr = bannerJO.optString("picAddr");
			// Any address without "http" in it is blanked, so "/img/a.png" becomes "". A missing
			// field is already "" from optString and stays that way.
			if(!entity.picAddr.contains("http")){
				entity.picAddr = "";
			}
			entity.linkURL = bannerJO.optString("linkURL");
			entity.annualRate = bannerJO.optDouble("annualRate",0);
			entity.borrowId = bannerJO.optInt("borrowId",0);
			entity.borrowStatus = bannerJO.optInt("borrowStatus",0);
			entity.remainTime = bannerJO.optInt("remainTime",0);
			// isActivity defaults to 2 when absent, while the other numeric fields default to 0.
			entity.isActivity = bannerJO.optInt("isActivity", 2);
			entity.title = bannerJO.optString("title");
			entity.IsShare = bannerJO.optInt("IsShare");
			entity.bannerId = bannerJO.optInt("bannerId",0);
			bannerList.add(entity);
		}
		adapter.setEntities(bannerList);
	}

	/**
	 * Package-private so other classes in this package can call it; isRefresh picks which list
	 * indicator to stop, and the dialog is dismissed in both cases.
	 */
	final void finishRefresh(boolean isRefresh){
		if(isRefresh){
			listView.finishRefresh();
		}else{
			listView.finishLoadMore();
		}	
		loadingDialog.dismissAllowingStateLoss();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.headPortraitIv:
			// A logged-out user is sent to registration and a logged-in user to settings.
			boolean isLogin = UserInfoPrefs.getInstance().isLoginStatus(getActivity());
			if(!isLogin){
				RegistActivity.start3(getActivity());
			}else{
				Intent intent = new Intent();
				intent.setClass(getActivity(), SettingActivity.class);
				getActivity().startActivity(intent);
			}
			break;
		case R.id.iv_news:
			/** 新闻 */
			WebViewActivity.start(getActivity(), "",
					ApiConfig.NEWS_URL, 1, 0, 0);
			break;
		default:
			break;
		}
	}

	/**
	 * Reads the avatar URL from UserInfoPrefs and requests it for headPortrait at 30dp by 30dp,
	 * passing the default user icon twice into the options. Any exception is printed and the view
	 * keeps its current image.
	 */
	public void loadHeadPortrait() {
		try {
			String url = UserInfoPrefs.getInstance()
					.getHeaderUrl(getActivity());
			com.sz.p2p.pjb.network.toolbox.ImageLoader.DisplayOptions options = com.sz.p2p.pjb.network.toolbox.ImageLoader
					.a(headPortrait, R.mipmap.icon_user_default,
							R.mipmap.icon_user_default);
			RequestManager
					.getInstance(getActivity())
					.getNetwork()
					.a(url,
							options,
							ViewUtils.dpToPx(getActivity(),
									30.0F),
							ViewUtils.dpToPx(getActivity(),
									30.0F));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取红点状态
	 */
	public void loadRedDots() {
		// When logged out, the dot is cleared and set to GONE; clearing the drawable makes the
		// next setRedDotVisible(true) install the animation again.
		if (!UserInfoPrefs.getInstance().isLoginStatus(
				getActivity())) {
			newsRedDot.setImageDrawable(null);
			newsRedDot.setVisibility(View.GONE);
		} else {
			JSONObject jsonObject = new JSONObject();
			// Sends an empty JSON body with the user id, name, avatar URL and device token; the
			// reply goes to the flag listener and errors go to the toast listener.
			AuthJsonRequest authJsonRequest = new AuthJsonRequest(ApiConfig
					.BASE_URL + "messageCenter/v1/redSpots", jsonObject,
					new MainPageBannerFlagResponseListener(this),
					new MainPageErrorToastListener(this),
					PjbApplication.userId, PjbApplication.userName,
					PjbApplication.userAvatarUrl,
					PjbApplication.deviceToken);
			RequestManager.getInstance(activityRef.get())
					.addToRequestQueue(authJsonRequest,
							getClass().getName());
		}
	}
	
	/**
	 * Pull-to-refresh reloads the banners with isRefresh true; onLoadMore does nothing.
	 */
	class BannerRefreshListener implements MainPageRefreshListView.RefreshListener{
		@Override
		public void onRefresh() {
			loadBanners(true);
		}		
		@Override
		public void onLoadMore() {

		}
	}
	
	/**
	 * 修改消息红点状态
	 * @param isVisible
	 */
	final void setRedDotVisible(boolean isVisible){
		// Hiding uses INVISIBLE, which keeps the dot's layout space, whereas loadRedDots uses
		// GONE.
		newsRedDot.setVisibility(isVisible?View.VISIBLE:View.INVISIBLE);
		Drawable drawable = newsRedDot.getDrawable();
		// If an animation is already installed it is started or stopped. Otherwise a new one is
		// installed and started only when showing; hiding with no animation just changes
		// visibility.
		if(drawable != null && drawable instanceof AnimationDrawable){
			if(isVisible){
				((AnimationDrawable)drawable).start();
			}else{
				((AnimationDrawable)drawable).stop();
			}
		}else{
			if( isVisible ){
				// The cast below requires news_red_anim to inflate to an AnimationDrawable.
				newsRedDot.setImageResource(R.drawable.news_red_anim);
				((AnimationDrawable) newsRedDot.getDrawable()).start();
			}
		}
	}
	
	class CmdReceiver extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			// A missing extra gives 0, which matches no case, so nothing happens.
			int cmdType = intent.getIntExtra("CMD_TYPE", 0);
			switch (cmdType) {
			case CMD_CLEAR_HEAD:
				headPortrait.setImageBitmap(null);
				break;
			default:
				break;
			}
		}	
	}
	
}
