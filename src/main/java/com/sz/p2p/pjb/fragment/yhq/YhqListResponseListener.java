/*
 * Handles a successful answer for YhqFragment: the response is cast to JSONObject and passed to
 * parseCoupons with the refresh flag. Any exception there, a failed cast included, shows a
 * data-error toast, and finishLoading follows in every case.
 */
package com.sz.p2p.pjb.fragment.yhq;

import android.widget.Toast;

import com.sz.p2p.pjb.PjbApplication;
import com.sz.p2p.pjb.R;
import com.sz.p2p.pjb.network.ApiRequest;

import org.json.JSONObject;

/**
 * 优惠券列表回调:解析列表,总是结束刷新
 */
class YhqListResponseListener implements ApiRequest.ResponseListener {
	final YhqFragment fragment;
	final boolean refresh;

	YhqListResponseListener(YhqFragment fragment, boolean refresh) {
		this.fragment = fragment;
		this.refresh = refresh;
	}

	@Override
	public void onResponse(Object response) {
		try {
			fragment.parseCoupons((JSONObject) response, refresh);
		} catch (Exception e) {
			Toast.makeText(PjbApplication.instance, PjbApplication.instance.getString(R.string.prompt_data_error), Toast.LENGTH_SHORT).show();
		} finally {
			// In finally, so loading ends with the same refresh flag even after the toast.
			fragment.finishLoading(refresh);
		}
	}
}
