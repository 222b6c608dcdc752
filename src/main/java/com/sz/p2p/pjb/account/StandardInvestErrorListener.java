/*
 * Error callback for investStandard's request. It closes the loading dialog, then reports the
 * error through CommonUtils.handleRequestError. It passes the PjbApplication.instance context,
 * because this listener holds no activity.
 */
package com.sz.p2p.pjb.account;

import com.sz.p2p.pjb.PjbApplication;
import com.sz.p2p.pjb.fragment.dialog.LoadingDialogFragment;
import com.sz.p2p.pjb.network.ApiRequest;
import com.sz.p2p.pjb.network.RequestError;
import com.sz.p2p.pjb.utils.CommonUtils;

class StandardInvestErrorListener
  implements ApiRequest.ErrorListener
{
  /**
   * parent
   */
  final InvestRequestHelper gr;
  final LoadingDialogFragment fragment;
  
  StandardInvestErrorListener(InvestRequestHelper helper, LoadingDialogFragment fragment)
  {
    this.gr = helper;
    this.fragment = fragment;
  }
  
  @Override
  public void onErrorResponse(RequestError error)
  {
    this.fragment.dismissAllowingStateLoss();
    CommonUtils.handleRequestError(PjbApplication.instance, error);
  }
}
