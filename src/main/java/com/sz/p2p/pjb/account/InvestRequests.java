/*
 * Builds the product's two authenticated JSON requests: a profit preview and an investment. Both
 * put borrowId and amount as strings in the body and take the user id, name, avatar URL and device
 * token from PjbApplication. submitInvest gives its request to the loading dialog's showLoading
 * with a buying prompt, and pairs it with listeners that open the result page or report the
 * failure. loadProfitPreview adds its request straight to the queue, with no dialog and a null
 * error listener.
 */
package com.sz.p2p.pjb.account;

import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sz.p2p.pjb.PjbApplication;
import com.sz.p2p.pjb.R;
import com.sz.p2p.pjb.base.BaseActivity;
import com.sz.p2p.pjb.config.ApiConfig;
import com.sz.p2p.pjb.fragment.dialog.LoadingDialogFragment;
import com.sz.p2p.pjb.net.AuthJsonRequest;
import com.sz.p2p.pjb.utils.RequestManager;

import org.json.JSONObject;

/**
 * 玩赚宝的购买请求：收益预览与提交投资
 */
public class InvestRequests {

	/**
	 * 提交玩赚宝投资，成功后打开投资结果页
	 *
	 * @param term 期数文字，如“第12期”，用作结果页标题
	 */
	public void submitInvest(BaseActivity activity, String term, String amount, int wzbId,
							 LinearLayout infoLayout, LoadingDialogFragment fragment) {
		// Any exception while building the body, creating the request or showing the dialog ends
		// in the purchase-failed toast.
		try {
			JSONObject body = new JSONObject();
			body.put("borrowId", String.valueOf(wzbId))
					.put("amount", String.valueOf(amount));
			AuthJsonRequest request = new AuthJsonRequest(ApiConfig.apiBaseUrl + "hbb/v1.1/invest", body,
					new HbbInvestSuccessListener(activity, term, wzbId, infoLayout, fragment),
					new HbbInvestErrorListener(activity, fragment),
					PjbApplication.userId, PjbApplication.userName, PjbApplication.userAvatarUrl, PjbApplication.deviceToken);
			// The request is handed to showLoading rather than queued here, so the dialog and the
			// request start together. Both methods tag with this class's name.
			fragment.showLoading(activity.getSupportFragmentManager(), request, getClass().getName(),
					activity.getString(R.string.prompt_invest_buying));
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(activity, "购买失败", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 按输入金额向服务端要预计收益区间，显示为“¥低 - 高”；只显示最后一次输入的结果
	 */
	public void loadProfitPreview(TextView profitText, BaseActivity activity, String amount, int borrowId) {
		try {
			JSONObject body = new JSONObject();
			body.put("borrowId", String.valueOf(borrowId))
					.put("amount", String.valueOf(amount));
			// The tag is set before queuing so HbbProfitSuccessListener can compare it with its
			// own amount. If the user types 100 and then 1000, the tag ends at 1000 and any reply
			// for 100 is dropped.
			profitText.setTag(amount);
			AuthJsonRequest request = new AuthJsonRequest(ApiConfig.apiBaseUrl + "hbb/v1/profitPreview", body,
					new HbbProfitSuccessListener(profitText, amount), null,
					PjbApplication.userId, PjbApplication.userName, PjbApplication.userAvatarUrl, PjbApplication.deviceToken);
			// Queued directly with this class's name as the tag, so no loading dialog covers the
			// screen while the user types.
			RequestManager.getInstance(activity).addToRequestQueue(request, getClass().getName());
		} catch (Exception e) {
			// Failures are only printed, and the profit text keeps whatever it showed before.
			e.printStackTrace();
		}
	}
}
