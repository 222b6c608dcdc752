/*
 * Closes the invest-amounts screen's loading dialog, then has MyInvestsActivity.showInvestAmounts
 * display the reply.
 */
package com.sz.p2p.pjb.activity;

import android.widget.Toast;

import com.sz.p2p.pjb.R;
import com.sz.p2p.pjb.network.ApiRequest;

import org.json.JSONObject;

/**
 * 各产品投资金额（fund/v1/financeInfo）返回后关闭加载框并显示
 */
class FinanceInfoSuccessListener implements ApiRequest.ResponseListener {
	final MyInvestsActivity activity;

	FinanceInfoSuccessListener(MyInvestsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(Object response) {
		activity.loadingDialog.dismissAllowingStateLoss();
		// The cast and the display call are both inside the try, so a reply of the wrong type or a
		// parse error shows the data-error toast.
		try {
			activity.showInvestAmounts((JSONObject) response);
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(activity, activity.getString(R.string.prompt_data_error), Toast.LENGTH_SHORT).show();
		}
	}
}
