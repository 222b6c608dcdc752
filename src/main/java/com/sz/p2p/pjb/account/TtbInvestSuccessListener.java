/*
 * Handles a successful Ttb purchase. It shows the success toast, reloads the product detail and
 * opens InvestSuccessActivity with the amount and type 2. It then records three Umeng analytics
 * events tagged with the app's channel name. Any exception shows the data-error toast, and the
 * finally block closes the loading dialog on every path.
 */
package com.sz.p2p.pjb.account;

import android.content.Intent;
import android.widget.Toast;

import com.sz.p2p.pjb.PjbApplication;
import com.sz.p2p.pjb.R;
import com.sz.p2p.pjb.activity.InvestSuccessActivity;
import com.sz.p2p.pjb.activity.TtbDetailBuyActivity;
import com.sz.p2p.pjb.fragment.dialog.LoadingDialogFragment;
import com.sz.p2p.pjb.network.ApiRequest;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

import org.json.JSONObject;

class TtbInvestSuccessListener implements ApiRequest.ResponseListener {
	/**
	 * parent
	 */
  final InvestRequestHelper gr;
  final TtbDetailBuyActivity activity;
  final String amount;
  final LoadingDialogFragment fragment;
  
  TtbInvestSuccessListener(InvestRequestHelper helper, TtbDetailBuyActivity activity, String amount, LoadingDialogFragment fragment)
  {
    this.gr = helper;
    this.activity = activity;
    this.amount = amount;
    this.fragment = fragment;
  }
  
  @Override
  public void onResponse(Object response)
  {
    onInvestSuccess((JSONObject)response);
  }
  
  public void onInvestSuccess(JSONObject result)
  {
    try
    {
      result.opt("");
      // The response content is not checked; reaching this listener is taken as success.
      Toast.makeText(this.activity, this.activity.getString(R.string.prompt_invest_success), Toast.LENGTH_SHORT).show();
        // The detail reload and the success screen come before the analytics calls, so a failure
        // in the later steps still leaves the success screen opened.
        this.activity.loadDetail(activity);

        Intent intent = new Intent(activity, InvestSuccessActivity.class);
        intent.putExtra("InvestAmount", amount);
        intent.putExtra("InvestType", 2);
        activity.startActivity(intent);
        HashMap<String, String> countMap = new HashMap<>();
        // Each event gets its own map, and each map holds only channel_name.
        countMap.put("channel_name", PjbApplication.channelName);
        MobclickAgent.onEvent(activity, "invest_ttb_count", countMap);
        HashMap<String, String> countValueMap = new HashMap<>();
        countValueMap.put("channel_name", PjbApplication.channelName);
        // Double.parseDouble followed by the int cast truncates the amount, e.g. "1500.75" gives
        // 1500. A non-numeric amount throws NumberFormatException, which the catch below handles
        // after the success screen has already started.
        MobclickAgent.onEventValue(activity, "invest_ttb_count_value", countValueMap, ((int) Double.parseDouble(amount)));
        HashMap<String, String> amountMap = new HashMap<>();
        amountMap.put("channel_name", PjbApplication.channelName);
        MobclickAgent.onEventValue(activity, "investAmount", amountMap, (int) Double.parseDouble(amount));
        return;
    }
    catch (Exception exception)
    {
        Toast.makeText(this.activity, this.activity.getString(R.string.prompt_data_error), Toast.LENGTH_SHORT).show();
        return;
     }
    finally{
    	// Also runs after the returns in both the try and the catch.
    	this.fragment.dismissAllowingStateLoss();
    }
  }
}
