/*
 * Error callback for the customization request from LbbRequestHelper.submitCustomization. It
 * closes the loading dialog first, then passes the error and the calling activity to
 * CommonUtils.handleRequestError to report it.
 */
package com.sz.p2p.pjb.account;

import com.sz.p2p.pjb.base.BaseActivity;
import com.sz.p2p.pjb.fragment.dialog.LoadingDialogFragment;
import com.sz.p2p.pjb.network.ApiRequest;
import com.sz.p2p.pjb.network.RequestError;
import com.sz.p2p.pjb.utils.CommonUtils;

class CustomizationErrorListener
  implements ApiRequest.ErrorListener
{
  /**
  * parent
  */
  final LbbRequestHelper gr;
  final LoadingDialogFragment fragment;
  final BaseActivity activity;
  
  CustomizationErrorListener(LbbRequestHelper helper, LoadingDialogFragment fragment, BaseActivity activity)
  {
    this.gr = helper;
    this.fragment = fragment;
    this.activity = activity;
  }
  
  @Override
  public void onErrorResponse(RequestError error)
  {
    fragment.dismissAllowingStateLoss();
    CommonUtils.handleRequestError(activity, error);
  }
}
