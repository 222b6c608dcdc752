/*
 * Starts the second screen of the forgotten-password flow once the server accepts the SMS code,
 * passing the phone number and code as intent extras. The server reply is not read; the success
 * callback alone is the signal to move on. Whether starting the screen succeeds or throws, the
 * loading dialog is closed afterwards.
 */
package com.sz.p2p.pjb.account;

import android.content.Intent;
import android.widget.Toast;

import com.sz.p2p.pjb.R;
import com.sz.p2p.pjb.activity.ForgetLoginPwdStepTwoActivity;
import com.sz.p2p.pjb.base.BaseActivity;
import com.sz.p2p.pjb.fragment.dialog.LoadingDialogFragment;
import com.sz.p2p.pjb.network.ApiRequest;

/**
 * The SMS code of the forgotten-password flow was accepted: opens step two with the phone and
 * code, which it sends again with the new password.
 */
class ForgetPwdStepListener
        implements ApiRequest.ResponseListener
{

    final AccountHelper helper;
    final BaseActivity activity;
    final String code;
    final String mobilePhone;
    final LoadingDialogFragment fragment;
    ForgetPwdStepListener(AccountHelper accountHelper, BaseActivity activity, String code, String mobilePhone, LoadingDialogFragment fragment)
    {
        helper = accountHelper;
        this.activity = activity;
        this.code = code;
        this.mobilePhone = mobilePhone;
        this.fragment = fragment;
    }

    @Override
    public void onResponse(Object response)
    {
        try
        {
            // ForgetLoginPwdStepTwoActivity can only read these values back under the exact keys
            // "mobilePhone" and "code".
            Intent intent = new Intent(activity, ForgetLoginPwdStepTwoActivity.class);
            intent.putExtra("mobilePhone", mobilePhone);
            intent.putExtra("code", code);
            activity.startActivity(intent);
        }
        catch (Exception exception)
        {
            Toast.makeText(activity, activity.getString(R.string.prompt_data_error), Toast.LENGTH_SHORT).show();
        }
        finally
        {
            // This is in finally so the dialog closes after a normal start and after the error
            // toast. dismissAllowingStateLoss does not throw if the activity has already saved its
            // state.
            fragment.dismissAllowingStateLoss();
        }
    }
}
