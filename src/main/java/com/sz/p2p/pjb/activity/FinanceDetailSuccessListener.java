/*
 * Delivers a finance-detail reply to the detail screen that created the listener. Each constructor
 * sets one activity field and leaves the other null, and onResponse uses whichever is non-null.
 * The dialog is closed before parsing, so a parse failure shows the data-error toast with the
 * dialog already gone.
 */
package com.sz.p2p.pjb.activity;

import android.widget.Toast;

import com.sz.p2p.pjb.R;
import com.sz.p2p.pjb.base.BaseActivity;
import com.sz.p2p.pjb.network.ApiRequest;

import org.json.JSONObject;

/**
 * 理财详情（fund/v1/financeDetail）返回后关闭加载框并交给发起请求的详情页显示
 */
class FinanceDetailSuccessListener implements ApiRequest.ResponseListener {
	final MyInvestDetailActivity detailActivity;
	final MyInvestDetailFullActivity fullActivity;

	FinanceDetailSuccessListener(MyInvestDetailActivity activity) {
		this.detailActivity = activity;
		this.fullActivity = null;
	}

	FinanceDetailSuccessListener(MyInvestDetailFullActivity activity) {
		this.detailActivity = null;
		this.fullActivity = activity;
	}

	@Override
	public void onResponse(Object response) {
		// Exactly one of the two fields is non-null, decided by the constructor that was used.
		BaseActivity activity = detailActivity != null ? detailActivity : fullActivity;
		activity.loadingDialog.dismissAllowingStateLoss();
		try {
			if (detailActivity != null) {
				detailActivity.handleDetailResult((JSONObject) response);
			} else {
				fullActivity.showDetail((JSONObject) response);
			}
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(activity, activity.getString(R.string.prompt_data_error), Toast.LENGTH_SHORT).show();
		}
	}
}
