/*
 * Response callback for the password change. Any response counts as success: it shows the success
 * toast and opens RegistActivity with the flag set on the intent. The loading dialog is closed in
 * the finally block on every path.
 */
package com.sz.p2p.pjb.account;

import android.content.Intent;
import android.widget.Toast;

import com.sz.p2p.pjb.R;
import com.sz.p2p.pjb.activity.RegistActivity;
import com.sz.p2p.pjb.base.BaseActivity;
import com.sz.p2p.pjb.fragment.dialog.LoadingDialogFragment;
import com.sz.p2p.pjb.network.ApiRequest;

import org.json.JSONObject;

class PwdChangeSuccessListener
        implements ApiRequest.ResponseListener
{

    final AccountHelper helper;
    final BaseActivity activity;
    final LoadingDialogFragment fragment;
    PwdChangeSuccessListener(AccountHelper accountHelper, BaseActivity activity, LoadingDialogFragment fragment)
    {
        helper = accountHelper;
        this.activity = activity;
        this.fragment = fragment;
    }

    @Override
    public void onResponse(Object response)
    {
        onPwdChangeSuccess((JSONObject)response);
    }

    public void onPwdChangeSuccess(JSONObject result)
    {
        try
        {
            // The result object is not read, so the toast and the navigation do not depend on what
            // the server returned.
            Toast.makeText(activity, activity.getString(R.string.prompt_loginpwd_change_success), 0).show();
            Intent intent = new Intent(activity, RegistActivity.class);
            intent.setFlags(0x4000000);
            activity.startActivity(intent);
            return;
        }
        catch(Exception exception)
        {
            Toast.makeText(activity, activity.getString(R.string.prompt_data_error), 0).show();
        }
        finally
        {
            // Also runs after the return in the try block, so the dialog closes on success as well
            // as after an exception.
            fragment.dismissAllowingStateLoss();
        }
    }
}
