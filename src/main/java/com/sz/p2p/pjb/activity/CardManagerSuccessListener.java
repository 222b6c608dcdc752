/*
 * Finishes CardManagerAddActivity once a request reports success, and closes the loading dialog
 * handed in at construction.
 */
package com.sz.p2p.pjb.activity;

import android.content.Context;
import android.widget.Toast;

import com.sz.p2p.pjb.R;
import com.sz.p2p.pjb.fragment.dialog.LoadingDialogFragment;
import com.sz.p2p.pjb.network.ApiRequest;

import org.json.JSONObject;

class CardManagerSuccessListener implements ApiRequest.ResponseListener{

	CardManagerSuccessListener(CardManagerAddActivity activity, Context context, LoadingDialogFragment loadingDialog) {
		this.activity = activity;
		this.context = context;
		this.dialog = loadingDialog;
	}

	@Override
	public void onResponse(Object obj) {
		JSONObject response = (JSONObject)obj;
		handleSuccess(response);
	}

	public void handleSuccess(JSONObject response) {
		try {
			// The response object is cast but never read, so any delivered response leads to
			// finish().
			activity.finish();
		} catch (Exception e) {
			Toast.makeText(context, context.getString(R.string.prompt_data_error), Toast.LENGTH_SHORT).show();
		}finally{
			// This sits in finally, so the dialog is dismissed even when finish() or the error
			// toast throws.
			dialog.dismissAllowingStateLoss();
		}
	}
	
	final CardManagerAddActivity activity;
	final Context context;
	final LoadingDialogFragment dialog;

}
