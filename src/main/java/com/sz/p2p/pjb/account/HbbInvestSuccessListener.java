/*
 * Turns a successful investment reply into the result screen. It reads the result object, hides
 * any soft keyboard in the info layout's window, and starts WzbInvestSuccessActivity. The extras
 * are the term and product id given at construction plus the invest id and four rate and amount
 * strings from the reply. A missing field shows the data-error toast instead, and the loading
 * dialog is closed either way.
 */
package com.sz.p2p.pjb.account;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.sz.p2p.pjb.R;
import com.sz.p2p.pjb.activity.WzbInvestSuccessActivity;
import com.sz.p2p.pjb.base.BaseActivity;
import com.sz.p2p.pjb.fragment.dialog.LoadingDialogFragment;
import com.sz.p2p.pjb.network.ApiRequest;

import org.json.JSONObject;

/**
 * 玩赚宝投资成功：收起键盘，打开投资结果页（本次年化、平均年化、个人最高年化、本息）
 */
class HbbInvestSuccessListener implements ApiRequest.ResponseListener {
	final BaseActivity activity;
	final String term;
	final int wzbId;
	final LinearLayout infoLayout;
	final LoadingDialogFragment fragment;

	HbbInvestSuccessListener(BaseActivity activity, String term, int wzbId, LinearLayout infoLayout,
							 LoadingDialogFragment fragment) {
		this.activity = activity;
		this.term = term;
		this.wzbId = wzbId;
		this.infoLayout = infoLayout;
		this.fragment = fragment;
	}

	@Override
	public void onResponse(Object response) {
		onInvestSuccess((JSONObject) response);
	}

	public void onInvestSuccess(JSONObject response) {
		try {
			// getJSONObject, getInt and getString throw when a key is missing. That sends control
			// to the catch block, so the result page does not open with partial data.
			JSONObject result = response.getJSONObject("result");
			InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
			// The window token of infoLayout ties the hide request to this screen's window. Flag 0
			// means no special hide conditions.
			imm.hideSoftInputFromWindow(infoLayout.getWindowToken(), 0);
			WzbInvestSuccessActivity.start(activity, result.getInt("investId"), wzbId, term,
					result.getString("maxRate"), result.getString("annualRate"),
					result.getString("averageRate"), result.getString("bxNum"));
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(activity, activity.getString(R.string.prompt_data_error), Toast.LENGTH_SHORT).show();
		} finally {
			// This is in finally so the dialog closes on both the success path and the toast path.
			fragment.dismissAllowingStateLoss();
		}
	}
}
