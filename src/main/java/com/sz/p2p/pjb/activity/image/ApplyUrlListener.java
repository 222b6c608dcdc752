/*
 * Opens a web page from the server's answer on the apply screen: a result object with a non-empty
 * url starts WebViewActivity with a title and the url, otherwise a data-error toast is shown.
 */
package com.sz.p2p.pjb.activity.image;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.sz.p2p.pjb.R;
import com.sz.p2p.pjb.activity.WebViewActivity;
import com.sz.p2p.pjb.network.ApiRequest;

import org.json.JSONObject;

class ApplyUrlListener implements ApiRequest.ResponseListener {


    final LbbApplyForActivity activity;

    ApplyUrlListener(LbbApplyForActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Object json) {
        openWebUrl((JSONObject) json);

    }

    public void openWebUrl(JSONObject json) {
        JSONObject result = null;
        result = json.optJSONObject("result");
        // A missing result object and an empty url both end in the same data-error toast, and no
        // screen is opened.
        if (result == null) {
            if(activity.activityRef != null) {
                Toast.makeText(activity.activityRef.get(), activity.getString(R.string.prompt_data_error), Toast.LENGTH_SHORT).show();
            }
        } else {
            String url = result.optString("url", "");
            if (TextUtils.isEmpty(url)) {
                if(activity.activityRef != null) {
                    Toast.makeText(activity.activityRef.get(), activity.getString(R.string.prompt_data_error), Toast.LENGTH_SHORT).show();
                }
            } else {
                Intent intent = new Intent(activity.getApplication(), WebViewActivity.class);
                // When the name field is absent the title falls back to a default string resource.
                String name = result.optString("name", activity.getString(R.string.lbb_default_title_sjwx));

                intent.putExtra("Title", name);
                intent.putExtra("Url", url);
                activity.startActivity(intent);

            }
        }
        // Dismissed after every branch, including both error toasts.
        activity.loadingDialog.dismissAllowingStateLoss();
    }

}
