/*
 * Handles the submit response: code 1 opens the success screen and finishes the apply screen, code
 * 0 shows a failure toast, and a malformed body shows a data-error toast.
 */
package com.sz.p2p.pjb.activity.image;

import android.content.Intent;
import android.widget.Toast;

import com.sz.p2p.pjb.R;
import com.sz.p2p.pjb.network.ApiRequest;

import org.json.JSONException;
import org.json.JSONObject;

class ApplySubmitListener implements ApiRequest.ResponseListener {

    final LbbApplyForActivity activity;

    ApplySubmitListener(LbbApplyForActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Object json) {
        handleSubmitResult((JSONObject) json);
    }

    public void handleSubmitResult(JSONObject json) {
        activity.loadingDialog.dismissAllowingStateLoss();
        try {
            JSONObject result = json.getJSONObject("result");
            // optInt gives 0 when code is absent, so a missing code takes the failure-toast
            // branch; any other value, such as 2, shows nothing.
            int code = result.optInt("code");
            if (1 == code) {
                Intent intent = new Intent(activity.getApplication(), LbbApplySuccessActivity.class);
                activity.startActivity(intent);
                // Finishing here keeps the apply screen out of the back stack behind the success
                // screen.
                activity.finish();
            } else if (code == 0) {
                if(activity.activityRef != null) {
                    Toast.makeText(activity.activityRef.get(), "提交失败", Toast.LENGTH_SHORT).show();
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
            if(activity.activityRef != null) {
                Toast.makeText(activity.activityRef.get(), activity.getString(R.string.prompt_data_error), Toast.LENGTH_SHORT).show();
            }
        }

        // Runs after success, failure or a parse error, so a later submit starts from the first
        // photo with the flag cleared.
        activity.isRequestingUploadAuth = false;
        activity.uploadIndex = 0;
    }

}
