/*
 * Error callback for investTtb's request. It closes the loading dialog first, then passes the
 * error together with the buying activity to CommonUtils.handleRequestError.
 */
package com.sz.p2p.pjb.account;

import com.sz.p2p.pjb.activity.TtbDetailBuyActivity;
import com.sz.p2p.pjb.fragment.dialog.LoadingDialogFragment;
import com.sz.p2p.pjb.network.ApiRequest;
import com.sz.p2p.pjb.network.RequestError;
import com.sz.p2p.pjb.utils.CommonUtils;

class TtbInvestErrorListener
  implements ApiRequest.ErrorListener
{
  final InvestRequestHelper gr;
  final LoadingDialogFragment fragment;
  final TtbDetailBuyActivity activity;
  
  TtbInvestErrorListener(InvestRequestHelper helper, LoadingDialogFragment fragment, TtbDetailBuyActivity activity)
  {
    this.gr = helper;
    this.fragment = fragment;
    this.activity = activity;
  }

  @Override
  public void onErrorResponse(RequestError error)
  {
    this.fragment.dismissAllowingStateLoss();
    CommonUtils.handleRequestError(this.activity, error);
  }
}
