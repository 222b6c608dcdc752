/*
 * Account page: it binds the asset, product and settings views, and each click opens an activity
 * chosen by the view id. On each resume, and only for a logged-in user, it asks a new AccountApi
 * for home data through BalanceCallback and queues a request for the unused-coupon count.
 * BalanceCallback ends the pull-to-refresh, fills the product texts and user name from the reply,
 * takes the four asset totals from PjbApplication static fields and reloads the avatar.
 * CMD_CERTIFY is sent as the "CmdType" extra when the certification screen is opened.
 */
package com.sz.p2p.pjb.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.sz.p2p.pjb.PjbApplication;
import com.sz.p2p.pjb.R;
import com.sz.p2p.pjb.account.AccountApi;
import com.sz.p2p.pjb.account.AccountRequests;
import com.sz.p2p.pjb.activity.BankManagerActivity;
import com.sz.p2p.pjb.activity.FinanceStatisticsActivity;
import com.sz.p2p.pjb.activity.InvestRecordsActivity;
import com.sz.p2p.pjb.activity.PersonalSettingsActivity;
import com.sz.p2p.pjb.activity.PpbInvestsActivity;
import com.sz.p2p.pjb.activity.SettingActivity;
import com.sz.p2p.pjb.activity.SharingActivity;
import com.sz.p2p.pjb.activity.TianTianBaoActivity;
import com.sz.p2p.pjb.activity.UserInfoCertifyActivity;
import com.sz.p2p.pjb.activity.WzbInvestsActivity;
import com.sz.p2p.pjb.activity.image.LbbListActivity;
import com.sz.p2p.pjb.activity.yhq.YhqListActivity;
import com.sz.p2p.pjb.base.BaseFragment;
import com.sz.p2p.pjb.config.ApiConfig;
import com.sz.p2p.pjb.custom.RefreshLinearLayout;
import com.sz.p2p.pjb.login.UserInfoPrefs;
import com.sz.p2p.pjb.net.AuthJsonRequest;
import com.sz.p2p.pjb.utils.CommonUtils;
import com.sz.p2p.pjb.utils.DialogActivity;
import com.sz.p2p.pjb.utils.RequestManager;
import com.sz.p2p.pjb.utils.ViewUtils;

import org.json.JSONObject;

public class MyInformationFragment extends BaseFragment implements
		View.OnClickListener {
	/** 设置 */
	private RelativeLayout settingLayout;
	/** 银行卡 */
	private RelativeLayout bankCardLayout;
	/** 天天宝 */
	private RelativeLayout ttbLayout;
	/** 票票宝 */
	private RelativeLayout ppbLayout;
	private RelativeLayout wzbLayout;
	private RelativeLayout yhqLayout;
	/** 随心购 */
	private RelativeLayout lbbLayout;
	/** 驿站分享 */
	private RelativeLayout sharingLayout;
	/** 头像 */
	private RoundedImageView avatar;
	/**
	 * Package-private; MyInformationRefreshListener is given this fragment, and
	 * BalanceCallback.onSuccess calls onRefreshComplete on this layout.
	 */
	RefreshLinearLayout refreshLayout;
	public static final int CMD_CERTIFY = 1;
	public static final int CMD_INVEST = 2;
	public static final int CMD_BANK = 3;
	public static final int CMD_COUPON = 4;
	/** 设置 */
	private ImageView settingIcon;
	/** 随心购红点 */
	private ImageView lbbRedDot;
	/** 天天宝可投资金 */
	private TextView ttbCallableText;
	/** 票票宝可投资金 */
	private TextView ppbCallableText;
	/** 账户总额 */
	private TextView totalText;
	private TextView wzbCallableText;
	private TextView availableText;
	private TextView grandText;
	/** 优惠券数量 */
	TextView yhqCountText;
	/** 银行卡数量 */
	private TextView bankCardCountText;
	private TextView lbbCallableText;
	/** 充值 */
	private TextView rechargeText;
	private TextView collectedText;
	/** 用户名 */
	private TextView userNameText;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// Inflated with a null parent and attachToRoot false; the fragment manager attaches the
		// returned view.
		View view = inflater.inflate(R.layout.fragment_my_information_new,
				null, false);
		bindViews(view);
		bindClickListeners();
		return view;
	}

	private void bindViews(View view) {
		refreshLayout = (RefreshLinearLayout) view
				.findViewById(R.id.refresh_mycount_Ll);
		settingIcon = (ImageView) view.findViewById(R.id.tv_setting);
		rechargeText = (TextView) view.findViewById(R.id.Tv_recharge);
		totalText = (TextView) view.findViewById(R.id.tv_total);
		availableText = (TextView) view.findViewById(R.id.tv_available);
		grandText = (TextView) view.findViewById(R.id.tv_grand);
		collectedText = (TextView) view.findViewById(R.id.tv_collected);
		ttbCallableText = (TextView) view.findViewById(R.id.tv_ttb_callable);
		ppbCallableText = (TextView) view.findViewById(R.id.tv_ppb_callable);
		lbbCallableText = (TextView) view.findViewById(R.id.tv_lbb_callable);
		wzbCallableText = (TextView) view.findViewById(R.id.tv_wzb_callable);
		yhqCountText = (TextView) view.findViewById(R.id.tv_yhq_count);
		bankCardCountText = (TextView) view.findViewById(R.id.tv_bankCard_count);
		userNameText = (TextView) view.findViewById(R.id.tv_userName);
		ttbLayout = (RelativeLayout) view.findViewById(R.id.rl_ttb);
		ppbLayout = (RelativeLayout) view.findViewById(R.id.rl_ppb);
		wzbLayout = (RelativeLayout) view.findViewById(R.id.rl_wzb);
		yhqLayout = (RelativeLayout) view.findViewById(R.id.rl_yhq);
		lbbLayout = (RelativeLayout) view.findViewById(R.id.rl_lbb);
		settingLayout = (RelativeLayout) view.findViewById(R.id.rl_setting);
		bankCardLayout = (RelativeLayout) view.findViewById(R.id.rl_bankCard);
		avatar = (RoundedImageView) view.findViewById(R.id.imageView);
		sharingLayout = (RelativeLayout) view.findViewById(R.id.rl_sharing);
		lbbRedDot = (ImageView) view.findViewById(R.id.iv_lbb_red_dot_notice);
	}

	private void bindClickListeners() {
		settingIcon.setOnClickListener(this);
		rechargeText.setOnClickListener(this);
		ttbLayout.setOnClickListener(this);
		ppbLayout.setOnClickListener(this);
		wzbLayout.setOnClickListener(this);
		yhqLayout.setOnClickListener(this);
		lbbLayout.setOnClickListener(this);
		settingLayout.setOnClickListener(this);
		bankCardLayout.setOnClickListener(this);
		sharingLayout.setOnClickListener(this);
		totalText.setOnClickListener(this);
		availableText.setOnClickListener(this);
		// Pull-to-refresh is passed to a separate listener object that holds this fragment.
		refreshLayout
				.setRefreshListener(new MyInformationRefreshListener(this));
		avatar.setOnClickListener(this);
	}

	/**
	 * Empty; in this class the refresh completion happens only in BalanceCallback.onSuccess.
	 */
	public void onRefresh() {

	}

	@Override
	public void onResume() {
		super.onResume();
		// When logged out nothing is requested, so every view keeps whatever it showed before.
		if (UserInfoPrefs.getInstance().isLoginStatus(getActivity())) {
			// 获取账户余额和天天宝等
			AccountApi api = new AccountApi();
			// The callback must be set before initHome so the reply has somewhere to go.
			api.setListener(new BalanceCallback());
			api.initHome(getActivity());
			loadCouponCount();
		}
	}

	@Override
	public void onClick(View v) {
		// One Intent serves every case; each branch sets only its own target class before starting
		// it.
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.tv_setting:
			// The settings icon opens DialogActivity, while the settings row below opens
			// SettingActivity.
			intent.setClass(activityRef.get(), DialogActivity.class);
			getActivity().startActivity(intent);
			break;
		case R.id.imageView:
			// 设置中心
			intent.setClass(getActivity(), PersonalSettingsActivity.class);
			getActivity().startActivity(intent);
			break;
		case R.id.rl_ttb:
			intent.setClass(getActivity(), TianTianBaoActivity.class);
			getActivity().startActivity(intent);
			break;
		case R.id.rl_ppb:
			intent.setClass(getActivity(), PpbInvestsActivity.class);
			getActivity().startActivity(intent);
			break;
		case R.id.rl_lbb:
			intent.setClass(getActivity(), LbbListActivity.class);
			getActivity().startActivity(intent);
			break;
		case R.id.rl_wzb:
			intent.setClass(getActivity(), WzbInvestsActivity.class);
			startActivity(intent);
			break;
		case R.id.rl_yhq:
			intent.setClass(getActivity(), YhqListActivity.class);
			startActivity(intent);
			break;
		case R.id.Tv_recharge:
			/** 实名认证 */
			boolean isCertified = UserInfoPrefs.getInstance().isIfCertified(
					getActivity());
			// A certified user gets the supported-bank list through AccountRequests with the
			// loading dialog. Anyone else is sent to certification with CMD_CERTIFY as "CmdType".
			if (isCertified) {
				new AccountRequests().listSupportedBanks(activityRef.get(),
						loadingDialog);
			} else {
				intent.setClass(getActivity(), UserInfoCertifyActivity.class);
				intent.putExtra("CmdType", CMD_CERTIFY);
				getActivity().startActivity(intent);
			}
			break;
		case R.id.rl_bankCard:
			intent.setClass(getActivity(), BankManagerActivity.class);
			startActivity(intent);
			break;
		case R.id.rl_setting:
			intent.setClass(getActivity(), SettingActivity.class);
			getActivity().startActivity(intent);
			break;
		case R.id.tv_total:
			intent.setClass(getActivity(), FinanceStatisticsActivity.class);
			startActivity(intent);
			break;
		case R.id.tv_available:
			intent.setClass(getActivity(), InvestRecordsActivity.class);
			startActivity(intent);
			break;
		case R.id.rl_sharing:
			intent.setClass(getActivity(), SharingActivity.class);
			startActivity(intent);
			// Ids not listed here match no case, so nothing is started.
			break;
		}
	}

	/**
	 * Maps the home-data reply onto the views; onFailure leaves every view unchanged.
	 */
	class BalanceCallback implements AccountApi.AccountCallback {
		@Override
		public void onSuccess(JSONObject jsonObject) {

			// The refresh is completed before parsing, so a parse error below still ends the
			// refresh animation.
			refreshLayout.onRefreshComplete();
			// 天天宝可投和票票宝可投
			JSONObject result = jsonObject.optJSONObject("result");
			ttbCallableText.setText(CommonUtils.formatWithCommas(result
					.optString("openFundAmount")));
			ppbCallableText.setText(CommonUtils.formatWithCommas(result
					.optString("forPaySum")));
			bankCardCountText.setText(result.optString("bankCardCount", "0"));
			// An empty or missing username falls back to the mobile phone number.
			if (result.optString("username").equals("")) {
				userNameText.setText(result.optString("mobilePhone"));
			} else {
				userNameText.setText(result.optString("username"));
			}
			// 微众宝还款
			if (result.optString("floatingForPaySum").equals("0.00")) {
				wzbCallableText.setText("抽18%的利率");
			} else {
				wzbCallableText.setText(CommonUtils.formatWithCommas(result
						.optString("floatingForPaySum")));
			}
			// 随心购
			if (result.optString("joinProjectNum", "0").equals("0")) {
				lbbCallableText.setText("免费体验");
			} else {
				lbbCallableText
						.setText(CommonUtils.formatWithCommas(result.optString(
								"joinProjectNum", "0") + "项"));
			}
			// A count above 0 shows the red dot; a missing count is 0 and hides it with GONE.
			boolean showLbbRedDot = result.optInt("unReadLbbCount", 0) > 0;
			lbbRedDot.setVisibility(showLbbRedDot ? View.VISIBLE : View.GONE);
			// 我的资产
			totalText.setText(CommonUtils
					.formatWithCommas(PjbApplication.accountBalance));
			availableText.setText(CommonUtils
					.formatWithCommas(PjbApplication.availableBalance));
			grandText.setText(CommonUtils
					.formatWithCommas(PjbApplication.pendingInterest));
			collectedText.setText(CommonUtils
					.formatWithCommas(PjbApplication.collectedInterest));
			// 头像
			try {
				// Requests the avatar from UserInfoPrefs at 37dp by 37dp, with the default user
				// icon passed twice into the options; any exception is silently ignored.
				com.sz.p2p.pjb.network.toolbox.ImageLoader.DisplayOptions options = com.sz.p2p.pjb.network.toolbox.ImageLoader.a(avatar,
						R.mipmap.icon_user_default,
						R.mipmap.icon_user_default);
				String url = UserInfoPrefs.getInstance().getHeaderUrl(
						getActivity());
				RequestManager.getInstance(getActivity()).getNetwork()
						.a(url, options,
								ViewUtils.dpToPx(getActivity(), 37.0F),
								ViewUtils.dpToPx(getActivity(), 37.0F));
			} catch (Exception e) {
			}
		}

		@Override
		public void onFailure() {
		}
	}

	/**
	 * Package-private. It sends an empty JSON body with the user fields; the reply goes to
	 * MyInformationResponseListener and errors to MyInformationErrorListener, both given this
	 * fragment.
	 */
	final void loadCouponCount() {
		JSONObject jsonObject = new JSONObject();
		AuthJsonRequest authJsonRequest = new AuthJsonRequest(ApiConfig
				.BASE_URL + "coupon/v1/getUnusedCouponsCount", jsonObject,
				new MyInformationResponseListener(this),
				new MyInformationErrorListener(this), PjbApplication.userId,
				PjbApplication.userName, PjbApplication.userAvatarUrl,
				PjbApplication.deviceToken);
		// This request is tagged with the activity, not with a class name as on the main page.
		RequestManager.getInstance(getActivity()).addToRequestQueue(
				authJsonRequest, getActivity());
	}

}
