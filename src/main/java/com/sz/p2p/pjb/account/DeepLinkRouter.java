/*
 * Turns a link into navigation. Links containing app/redirect are split into query parameters, and
 * the page parameter picks an activity, a broadcast, or nothing. Any other link opens in
 * WebViewActivity with the given title, share flag and banner id. Every exception, including bad
 * numbers or malformed pairs, is caught and printed, so a bad link simply does nothing.
 */
package com.sz.p2p.pjb.account;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.sz.p2p.pjb.MainActivity;
import com.sz.p2p.pjb.activity.NewStandardDetailsBuyActivity;
import com.sz.p2p.pjb.activity.RegistActivity;
import com.sz.p2p.pjb.activity.TtbDetailBuyActivity;
import com.sz.p2p.pjb.activity.WebViewActivity;
import com.sz.p2p.pjb.activity.WzbBuyActivity;
import com.sz.p2p.pjb.activity.WzbInvestsListActivity;
import com.sz.p2p.pjb.activity.image.LbbGetInvestsAvtivity;
import com.sz.p2p.pjb.activity.image.LbbGetTicketAvtivity;
import com.sz.p2p.pjb.login.UserInfoPrefs;

import java.util.HashMap;

/**
 * 链接跳转路由器
 * 
 */
public class DeepLinkRouter {
	/**
	 * Entries are never removed, so a key missing from the current link keeps its value from an
	 * earlier link routed by this instance.
	 */
	private HashMap<String, String> params;

	public DeepLinkRouter() {
		params = new HashMap<String, String>();
	}

	public void route(final Context c, final String target,final String name,final int isShare,final int bannerId) {
		try {
			if (TextUtils.isEmpty(target)) {
				return;
			}
			// 应用内跳转：解析 "?" 之后的 key=value 参数
			if (target.contains("app/redirect")) {
				// If there is no ?, lastIndexOf gives -1 and start becomes 0, so the whole target
				// is parsed as parameters.
				int start = target.lastIndexOf("?") + 1;
				String params = target.substring(start);
				String[] ps = params.split("&");
				for (int i = 0; i < ps.length; i++) {
					String p = ps[i];
					String[] kv = p.split("=");
					// A pair without = gives a one-element array, so kv[1] throws and routing
					// stops in the catch.
					this.params.put(kv[0], kv[1]);
				}
				String page = this.params.get("page");
				if ("ttb_detail".equals(page)) {
					int ttbId = Integer.parseInt(this.params.get("borrowid"));
					TtbDetailBuyActivity.start(c, ttbId);
				} else if ("wzb_list".equals(page)) {
					WzbInvestsListActivity.start(c);
				} else if ("wzb_detail".equals(page)) {
					if (UserInfoPrefs.getInstance().isLoginStatus(c)){
						int wzbId = Integer.parseInt(this.params.get("borrowid"));
						WzbBuyActivity.start(c, 0, "", wzbId);
					} else{
						Intent intent = new Intent(c, RegistActivity.class);
						intent.putExtra("NeedCallBack", true);
						// For a logged-out user the borrowid is stashed in MainActivity.buyAmount.
						// The cast below requires c to be an Activity, otherwise the catch
						// swallows it.
						MainActivity.buyAmount = Integer.parseInt(this.params.get("borrowid"));
						((Activity) c).startActivityForResult(intent, 1);
					}

				} else if ("ppb_list".equals(page)) {
					// 无跳转
					// 跳转到标准标详情
				} else if ("ppb_detail".equals(page)) {
					int id = Integer.parseInt(this.params.get("borrowid"));
					NewStandardDetailsBuyActivity.start(c, id, "");
					// 跳转到产品展示
				} else if ("product_all".equals(page)) {
					// Asks the main screen, via broadcast, to switch tabs using command type 2 and
					// tab index 1.
					Intent openTab = new Intent("com.sp2p.invest.MainActivity");
					openTab.putExtra("CMD_TYPE", 2);
					openTab.putExtra("TabIndex", 1);
					c.sendBroadcast(openTab);
				} else if ("lbb_list".equals(page)) {
					LbbGetInvestsAvtivity.launch(c);
				} else if ("lbb_detail".equals(page)) {
					// 无跳转
				} else if ("lbb_productDescription".equals(page)) {
					LbbGetInvestsAvtivity.launch(c);
				} else if ("gainCoupon_Rule".equals(page)) {
					LbbGetTicketAvtivity.launch(c);
				} else if ("ppb_firstInvest_detail".equals(page)){
					NewStandardDetailsBuyActivity.start(c, Integer.parseInt(this.params.get("lastBorrowId")), "新手标");
				}
			} else {
				// Links without app/redirect are passed through unchanged as the web page address.
				WebViewActivity.start(c, name, target, isShare, bannerId, 1);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
