/*
 * Shows the profit range for one amount only if the text view's tag still equals that amount.
 * InvestRequests.loadProfitPreview sets the tag before each request, so a late reply for an
 * earlier amount fails the equals check and is ignored.
 */
package com.sz.p2p.pjb.account;

import android.widget.TextView;

import com.sz.p2p.pjb.network.ApiRequest;

import org.json.JSONObject;

/**
 * 显示玩赚宝预计收益区间“¥低 - 高”；金额已被改动时丢弃旧结果
 */
class HbbProfitSuccessListener implements ApiRequest.ResponseListener {
	final TextView profitText;
	final String amount;

	HbbProfitSuccessListener(TextView profitText, String amount) {
		this.profitText = profitText;
		this.amount = amount;
	}

	@Override
	public void onResponse(Object response) {
		JSONObject result = ((JSONObject) response).optJSONObject("result");
		if (result == null || !amount.equals(profitText.getTag())) {
			return;
		}
		// Missing bounds fall back to 0.00. For example, a reply with only minProfit "12.50" shows
		// "¥12.50 - 0.00".
		profitText.setText("¥" + result.optString("minProfit", "0.00") + " - " + result.optString("maxProfit", "0.00"));
	}
}
