/*
 * Error callback for the comment request built in LbbRequestHelper.submitComment. On any request
 * error it only closes the loading dialog that the request was shown under, and shows no message.
 */
package com.sz.p2p.pjb.account;

import com.sz.p2p.pjb.fragment.dialog.LoadingDialogFragment;
import com.sz.p2p.pjb.network.ApiRequest;
import com.sz.p2p.pjb.network.RequestError;

class CommentErrorListener
        implements ApiRequest.ErrorListener
{
	/**
	 * parent
	 */
	final LbbRequestHelper helper;
	final LoadingDialogFragment fragment;
	
	CommentErrorListener(LbbRequestHelper helper, LoadingDialogFragment fragment)
	{
		this.helper = helper;
		this.fragment = fragment;
	}
	
	@Override
	public void onErrorResponse(RequestError error)
	{
		fragment.dismissAllowingStateLoss();
	}
}
