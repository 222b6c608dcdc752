/*
 * Handles a failed ShowCardActivity request using the loading dialog and BaseActivity handed in at
 * construction, not the activity's own fields. The dialog is dismissed first, then
 * handleRequestError reports the error with the BaseActivity as context.
 */
package com.sz.p2p.pjb.activity;

import com.sz.p2p.pjb.base.BaseActivity;
import com.sz.p2p.pjb.fragment.dialog.LoadingDialogFragment;
import com.sz.p2p.pjb.network.ApiRequest;
import com.sz.p2p.pjb.network.RequestError;
import com.sz.p2p.pjb.utils.CommonUtils;

class ShowCardErrorDialogListener implements ApiRequest.ErrorListener {
        final ShowCardActivity activity;
        final LoadingDialogFragment loadingDialog;
        final BaseActivity baseActivity;

        ShowCardErrorDialogListener(ShowCardActivity a, LoadingDialogFragment ld, BaseActivity ba) {
            this.activity = a; this.loadingDialog = ld; this.baseActivity = ba;
        }

        @Override
        public void onErrorResponse(RequestError error) {
            loadingDialog.dismissAllowingStateLoss();
            CommonUtils.handleRequestError(baseActivity, error);
        }
    }
