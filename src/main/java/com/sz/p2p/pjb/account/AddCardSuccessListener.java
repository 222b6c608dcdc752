/*
 * Reacts to a successful verification response by showing a success toast and storing the name and
 * ID number in UserInfoPrefs with the verified flag set. It then opens the screen chosen by
 * fromScene and closes the calling activity. The loading dialog passed in is dismissed whichever
 * way the handler ends.
 */
package com.sz.p2p.pjb.account;

import android.content.Intent;
import android.widget.Toast;

import com.sz.p2p.pjb.R;
import com.sz.p2p.pjb.activity.RechargeAddCardActivity;
import com.sz.p2p.pjb.activity.RedeemNewActivity;
import com.sz.p2p.pjb.activity.WithDrawAddCardNewActivity;
import com.sz.p2p.pjb.base.BaseActivity;
import com.sz.p2p.pjb.fragment.dialog.LoadingDialogFragment;
import com.sz.p2p.pjb.network.ApiRequest;
import com.sz.p2p.pjb.login.UserInfoPrefs;

import org.json.JSONObject;

class AddCardSuccessListener implements ApiRequest.ResponseListener {
    final AccountRequests owner;
    final BaseActivity activity;
    final String userName;
    final String userId;
    /**
     * Selects the follow-up screen: 1 opens the recharge card entry with CmdType "1", 2 the
     * withdrawal card entry, and 4 the redeem screen. Any other value, such as 3, opens nothing
     * and only finishes the activity.
     */
    final int fromScene;
    final LoadingDialogFragment loadingFragment;

    AddCardSuccessListener(AccountRequests owner, BaseActivity activity, String userName, String userId, int fromScene, LoadingDialogFragment loadingFragment) {
        this.owner = owner;
        this.activity = activity;
        this.userName = userName;
        this.userId = userId;
        this.fromScene = fromScene;
        this.loadingFragment = loadingFragment;
    }

    @Override
    public void onResponse(Object response) {
        // The request must deliver a JSONObject. Any other type throws ClassCastException here,
        // outside the try in handleResponse.
        handleResponse((JSONObject) response);
    }

    public void handleResponse(JSONObject response) {
        // The response body is never read; reaching this method is what counts as success.
        try {
            Toast.makeText(activity, "认证成功", Toast.LENGTH_SHORT).show();
            UserInfoPrefs prefs = UserInfoPrefs.getInstance();
            prefs.setRealName(activity, userName);
            prefs.setIdCardNo(activity, userId);
            prefs.setRealNameVerified(activity, true);
            if (fromScene == 1) {
                Intent intent = new Intent(activity, RechargeAddCardActivity.class);
                intent.putExtra("CmdType", "1");
                intent.putExtra("USER_NAME", userName);
                intent.putExtra("USER_ID", userId);
                activity.startActivity(intent);
            } else if (fromScene == 2) {
                Intent intent = new Intent(activity, WithDrawAddCardNewActivity.class);
                intent.putExtra("USER_NAME", userName);
                intent.putExtra("USER_ID", userId);
                activity.startActivity(intent);
            } else if (fromScene == 4) {
                Intent intent = new Intent(activity, RedeemNewActivity.class);
                activity.startActivity(intent);
            }
            // Runs for every scene, so the calling activity leaves the back stack after the next
            // screen has started.
            activity.finish();
        } catch (Exception e) {
            Toast.makeText(activity, activity.getString(R.string.prompt_data_error), Toast.LENGTH_SHORT).show();
            return;
        } finally {
            // finally also runs after the return in the catch, so the dialog closes on both paths.
            // dismissAllowingStateLoss does not fail when the activity has already saved its
            // state.
            loadingFragment.dismissAllowingStateLoss();
        }
    }
}
