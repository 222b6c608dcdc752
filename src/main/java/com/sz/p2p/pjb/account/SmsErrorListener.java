/*
 * Handles a failed sendMobilePhoneSmsCode request by undoing its view swap, then showing the error
 * through CommonUtils.handleRequestError.
 */
package com.sz.p2p.pjb.account;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.sz.p2p.pjb.network.ApiRequest;
import com.sz.p2p.pjb.network.RequestError;
import com.sz.p2p.pjb.utils.CommonUtils;

class SmsErrorListener implements ApiRequest.ErrorListener {

	SmsErrorListener(AccountRequests p,TextView receiveSms,TextView sendingSms,Context queueSrouce) {
		this.owner = p;
		this.receiveSms = receiveSms;
		this.sendingSms = sendingSms;
		this.queueSrouce = queueSrouce;
	}
	final AccountRequests owner;
	final TextView receiveSms;
	final TextView sendingSms;
	final Context queueSrouce;

	@Override
	public void onErrorResponse(RequestError error) {
		// receiveSms is tvRgtSms and sendingSms is tvClearRmDoed from the caller, so this restores
		// the state from before the send.
		receiveSms.setVisibility(View.VISIBLE);
		sendingSms.setVisibility(View.GONE);
		CommonUtils.handleRequestError(queueSrouce,
                error);
	}
}
