/*
 * Stores upload tokens returned by the server into the activity's parallel token, key and
 * resource-id arrays, then starts uploading the photo at uploadIndex. The arrays are shared with
 * the upload path, which reads them by the same index. A parse failure closes the dialog, shows a
 * data-error toast and clears the request flag.
 */
package com.sz.p2p.pjb.activity.image;

import android.widget.Toast;

import com.sz.p2p.pjb.R;
import com.sz.p2p.pjb.network.ApiRequest;

import org.json.JSONArray;
import org.json.JSONObject;

class ApplyTokenListener implements ApiRequest.ResponseListener {

    final LbbApplyForActivity activity;

    ApplyTokenListener(LbbApplyForActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Object json) {
        handleTokens((JSONObject) json);
    }

    public void handleTokens(JSONObject json) {
        try {
            JSONArray list = json.getJSONArray("result");
            // The arrays are sized once, on the first token response, to the fragment's photo
            // count; later responses reuse them.
            if (activity.tokenArray == null) {
                int count = activity.photoFragment.getPhotoCount();
                activity.tokenArray = new String[count];
                activity.picKeyArray = new String[count];
                activity.resourceIdArray = new String[count];
            }
            int length = list.length();
            // Tokens fill slots from uploadIndex onward, e.g. 3 photos, uploadIndex 1 and 2 tokens
            // fill slots 1 and 2; more tokens than slots throw and reach the catch.
            int index = activity.uploadIndex;
            for (int i = 0; i < length; i++) {
                JSONObject obj = list.getJSONObject(i);
                activity.tokenArray[index] = obj.optString("token");
                activity.picKeyArray[index] = obj.optString("key");
                activity.resourceIdArray[index] = obj.optString("resourceId");
                index++;
            }
            //请求上传图片
            activity.uploadFile(activity.photoFragment.getPhotoPath(activity.uploadIndex));
        } catch (Exception e) {
            e.printStackTrace();
            activity.loadingDialog.dismissAllowingStateLoss();
            if(activity.activityRef != null) {
                Toast.makeText(activity.activityRef.get(), activity.getString(R.string.prompt_data_error), Toast.LENGTH_SHORT).show();
            }
            // Clearing the flag after a parse failure allows a retry; uploadIndex is not changed
            // here.
            activity.isRequestingUploadAuth = false;
        }

    }
}
