/*
 * Handles a successful bank-card unbind for CardManagerAddActivity. It shows a success toast,
 * finishes the activity and closes the loading dialog given at construction.
 */
package com.sz.p2p.pjb.activity;

import android.widget.Toast;

import com.sz.p2p.pjb.R;
import com.sz.p2p.pjb.fragment.dialog.LoadingDialogFragment;
import com.sz.p2p.pjb.network.ApiRequest;

import org.json.JSONObject;

class CardManagerUnbindListener implements ApiRequest.ResponseListener{

	CardManagerUnbindListener(CardManagerAddActivity activity, LoadingDialogFragment loadingDialog) {
		this.activity = activity;
		this.dialog = loadingDialog;
	}

	@Override
	public void onResponse(Object obj) {
		JSONObject response = (JSONObject)obj;
		handleUnbindResponse(response);
	}

	public void handleUnbindResponse(JSONObject response) {
		try {
			// The response body is never read, so the toast shows for any delivered response. If
			// the toast or finish() throws, a data-error toast is shown instead.
			Toast.makeText(activity, "解绑成功", Toast.LENGTH_SHORT).show();
			activity.finish();
		} catch (Exception e) {
			Toast.makeText(activity, activity.getString(R.string.prompt_data_error), Toast.LENGTH_SHORT).show();
		}finally{
			dialog.dismissAllowingStateLoss();// 银行卡解绑
		}
	}
	final CardManagerAddActivity activity;
	final LoadingDialogFragment dialog;

}
