/*
 * Handles the reply to investStandard. It logs the reply and reads result.errorCode. On 0 it opens
 * YhqBuyActivity with the amount, product index and rate; for codes -1 to -5 it shows a fixed
 * toast. It then closes the loading dialog.
 */
package com.sz.p2p.pjb.account;

import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.sz.p2p.pjb.activity.NewStandardDetailsBuyActivity;
import com.sz.p2p.pjb.activity.yhq.YhqBuyActivity;
import com.sz.p2p.pjb.fragment.dialog.LoadingDialogFragment;
import com.sz.p2p.pjb.network.ApiRequest;

import org.json.JSONException;
import org.json.JSONObject;

class StandardInvestResponseListener
        implements ApiRequest.ResponseListener
{

	final InvestRequestHelper helper;
	final NewStandardDetailsBuyActivity activity;
	final String amount;
	/**
	 * Receives investStandard's productId, which is forwarded unchanged as the invest_index extra.
	 */
	final int investIndex;
	final float annualRate;
	final LoadingDialogFragment fragment;

StandardInvestResponseListener(InvestRequestHelper helper,
							   NewStandardDetailsBuyActivity activity,
							   String amount,
							   int investIndex,
							   float annualRate,
							   LoadingDialogFragment fragment)
{
	this.helper = helper;
	this.activity = activity;
	this.amount = amount;
	this.investIndex = investIndex;
	this.annualRate = annualRate;
	this.fragment = fragment;
}

@Override
public void onResponse(Object response) {
	onStandardInvestResult((JSONObject) response);
}

public void onStandardInvestResult(JSONObject response) {
	Log.i("pjb",response.toString());
	try{
		// The parameter is reused to point at the nested result object.
		response = response.optJSONObject("result");
		// getInt throws JSONException when errorCode is absent or not numeric; that case is
		// printed and falls through to the dismiss below. Any code outside 0 to -5 matches default
		// and shows nothing.
		switch (response.getInt("errorCode"))
		{
			default:
				break;
			case 0:
			{
				Intent intent = new Intent(activity.getApplication(), YhqBuyActivity.class);
				intent.putExtra("buyAmount", amount);
				intent.putExtra("invest_index", investIndex);
				intent.putExtra("annualRate", annualRate);
				activity.startActivity(intent);
				break;
			}
			case -1:
				// The toasts per code are: -1 not logged in, -2 empty amount, -3 only for
				// first-time investors, -4 insufficient balance, -5 over the investment limit.
				Toast.makeText(activity, "未登录", Toast.LENGTH_SHORT).show();
				break;
			case -2:
				Toast.makeText(activity, "输入金额为空", Toast.LENGTH_SHORT).show();
				break;
			case -3:
				Toast.makeText(activity, "本产品仅限首投用户购买", Toast.LENGTH_SHORT).show();
				break;
			case -4:
				Toast.makeText(activity, "余额不足", Toast.LENGTH_SHORT).show();
				break;
			case -5:
				Toast.makeText(activity, "投资超过了额度", Toast.LENGTH_SHORT).show();
				break;
		}
	}catch(JSONException jsonException){
		jsonException.printStackTrace();
	}
	// Sits outside the try, so it runs after the switch and after a caught JSONException alike.
	fragment.dismissAllowingStateLoss();
}
}
