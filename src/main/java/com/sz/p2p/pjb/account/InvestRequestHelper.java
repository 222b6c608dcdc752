/*
 * Builds and sends the two purchase requests: investTtb posts to fixIncome/v1/openFundInvest and
 * investStandard to fixIncome/v1/xsbInvest. Each is an AuthJsonRequest carrying the session values
 * held in PjbApplication's static fields. The request is passed to the fragment's showLoading
 * together with a prompt text. The paired listeners later read the reply or error and dismiss that
 * same fragment.
 */
package com.sz.p2p.pjb.account;

import android.util.Log;
import android.widget.Toast;

import com.sz.p2p.pjb.PjbApplication;
import com.sz.p2p.pjb.R;
import com.sz.p2p.pjb.activity.NewStandardDetailsBuyActivity;
import com.sz.p2p.pjb.activity.TtbDetailBuyActivity;
import com.sz.p2p.pjb.config.ApiConfig;
import com.sz.p2p.pjb.fragment.dialog.LoadingDialogFragment;
import com.sz.p2p.pjb.net.AuthJsonRequest;

import org.json.JSONObject;

public class InvestRequestHelper {
public void investTtb(String amount,TtbDetailBuyActivity activity,int productId ,LoadingDialogFragment fragment){
try{
				JSONObject jsonObject=new JSONObject();
				// Every value is sent as a string, including the channel code 4 and the numeric
				// product id.
				jsonObject.put("invest_channel", String.valueOf(4))
						.put("amount", String.valueOf(amount))
						.put("id", String.valueOf(productId));
				AuthJsonRequest authJsonRequest=new AuthJsonRequest(ApiConfig.apiBaseUrl+"fixIncome/v1/openFundInvest",
						jsonObject,new TtbInvestSuccessListener(this,activity,amount, fragment),
						new TtbInvestErrorListener(this, fragment, activity), 
						PjbApplication.userId, PjbApplication.userName, PjbApplication.userAvatarUrl, PjbApplication.deviceToken);
				fragment.showLoading(activity.getSupportFragmentManager(), authJsonRequest, getClass().getName(), activity.getString(R.string.prompt_invest_buying));
}catch(Exception exception){
	exception.printStackTrace();
	Toast.makeText(activity, "购买失败", Toast.LENGTH_SHORT).show();
}
}
public void investStandard(String amount,
						   NewStandardDetailsBuyActivity activity,
						   LoadingDialogFragment fragment,
						   float annualRate,
						   int productId,int id)
{
	JSONObject requestBody;
	requestBody = null;
	try{
		JSONObject body=new JSONObject();
		// The id key carries the productId argument, while clientId carries the id argument.
		body.put("amount", String.valueOf(amount))
				.put("id", String.valueOf(productId))
				.put("clientId", String.valueOf(id));
		requestBody=body;
		Log.i("pjb", body.toString());
	}catch(Exception exception){
		// the request is still sent, with a null body
	}

	AuthJsonRequest authJsonRequest;

	// productId is also handed to the listener as its investIndex, which it forwards as the
	// invest_index extra when errorCode is 0.
	StandardInvestResponseListener responseListener =
			new StandardInvestResponseListener(this,activity,amount,productId,annualRate,fragment);
	StandardInvestErrorListener errorListener =
			new StandardInvestErrorListener(this,fragment);
	authJsonRequest = new AuthJsonRequest(ApiConfig.apiBaseUrl + "fixIncome/v1/xsbInvest", requestBody,
			responseListener, errorListener, PjbApplication.userId,
			PjbApplication.userName, PjbApplication.userAvatarUrl, PjbApplication.deviceToken);
	// Unlike in investTtb, this call is not inside a try, so an exception here reaches the caller.
	fragment.showLoading(activity.getSupportFragmentManager(),
			authJsonRequest, getClass().getName(), activity.getString(R.string.prompt_loading));


}
}
