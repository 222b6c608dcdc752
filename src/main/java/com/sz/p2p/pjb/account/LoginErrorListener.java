/*
 * Handles a failed login request. It always closes the loading dialog first, then shows a centered
 * username-and-password mismatch toast for HTTP 401, and passes every other error to
 * CommonUtils.handleRequestError.
 */
package com.sz.p2p.pjb.account;

import android.view.Gravity;
import android.widget.Toast;

import com.sz.p2p.pjb.R;
import com.sz.p2p.pjb.base.BaseActivity;
import com.sz.p2p.pjb.fragment.dialog.LoadingDialogFragment;
import com.sz.p2p.pjb.network.ApiRequest;
import com.sz.p2p.pjb.network.RequestError;
import com.sz.p2p.pjb.utils.CommonUtils;

/**
 * 登录 请求失败 监听
 * 
 */
class LoginErrorListener implements ApiRequest.ErrorListener {

	LoginErrorListener(LoginRequestHelper p,LoadingDialogFragment dialog,BaseActivity activity) {
		this.presenter = p;
		this.dialog = dialog;
		this.activity = activity;
	}
	final LoginRequestHelper presenter;
	final LoadingDialogFragment dialog;
	final BaseActivity activity;


	@Override
	public void onErrorResponse(RequestError error) {
		try {
			dialog.dismiss();
			// A null networkResponse, for example when there is no connection, throws here and
			// falls to the catch, which shows the check-network toast instead.
			if(error.networkResponse.statusCode == 401){
				Toast mToast= Toast.makeText(activity, "用户名与密码不匹配!", Toast.LENGTH_SHORT);
				mToast.setGravity(Gravity.CENTER, 0, 10);
				mToast.show();			
			}else {			
				CommonUtils.handleRequestError(activity, error);
			}
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(activity,
					activity.getString(R.string.prompt_check_network_state), Toast.LENGTH_SHORT)
					.show();
		}

	}
}
