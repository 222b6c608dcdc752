/*
 * Handles a successful unbind-card response for ShowCardActivity. It shows a success toast and
 * closes the screen, then dismisses the loading dialog it was given.
 */
package com.sz.p2p.pjb.activity;

import android.widget.Toast;

import com.sz.p2p.pjb.R;
import com.sz.p2p.pjb.base.BaseActivity;
import com.sz.p2p.pjb.fragment.dialog.LoadingDialogFragment;
import com.sz.p2p.pjb.network.ApiRequest;

import org.json.JSONObject;

class CardUnbindResponseListener implements ApiRequest.ResponseListener {
        final ShowCardActivity activity;
        final BaseActivity baseActivity;
        final LoadingDialogFragment loadingDialog;

        /**
         * The activity, a BaseActivity used as the toast context, and the loading dialog are
         * passed in separately rather than read from the activity.
         */
        CardUnbindResponseListener(ShowCardActivity a, BaseActivity ba, LoadingDialogFragment ld) {
            this.activity = a; this.baseActivity = ba; this.loadingDialog = ld;
        }

        @Override
        public void onResponse(Object result) {
            onUnbindSuccess((JSONObject) result);
        }

        public void onUnbindSuccess(JSONObject resp) {
            try {
                Toast.makeText(baseActivity, "解绑成功", Toast.LENGTH_SHORT).show();
                activity.finish();
            } catch (Exception e) {
                // Reached only if the toast or finish throws, since the response body itself is
                // never read.
                Toast.makeText(baseActivity, activity.getString(R.string.prompt_data_error),
                        Toast.LENGTH_SHORT).show();
            } finally {
                loadingDialog.dismissAllowingStateLoss();
            }
        }
    }
