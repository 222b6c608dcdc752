/*
 * Turns the server's upload-requirement list into a string array and hands it to the photo
 * fragment, showing a data-error toast if anything in parsing throws; the loading dialog is closed
 * after either outcome.
 */
package com.sz.p2p.pjb.activity.image;

import android.widget.Toast;

import com.sz.p2p.pjb.R;
import com.sz.p2p.pjb.network.ApiRequest;

import org.json.JSONArray;
import org.json.JSONObject;

class ApplyRequirementsListener implements ApiRequest.ResponseListener {

    final LbbApplyForActivity activity;

    ApplyRequirementsListener(LbbApplyForActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Object json) {
        handleRequirements((JSONObject) json);
    }

    public void handleRequirements(JSONObject json) {
        try {
            // A missing result object makes getJSONObject throw, and a missing array leaves list
            // null so length() throws; both land in the catch below.
            JSONArray list = (JSONArray) json.getJSONObject("result").optJSONArray("uploadRequirement");
            int count = list.length();
            if (count > 0) {
                String[] requirement = new String[count];
                for (int i = 0; i < count; i++) {
                    // Entries without a requirement field become empty strings, so positions stay
                    // aligned with the server list.
                    requirement[i] = list.getJSONObject(i).optString("requirement", "");
                }
                activity.photoFragment.setRequirements(requirement);

            } else {
                // An empty list clears the fragment's requirements with null rather than an empty
                // array.
                activity.photoFragment.setRequirements(null);
            }

        } catch (Exception e) {
            e.printStackTrace();
            if(activity.activityRef != null) {
            Toast.makeText(activity.activityRef.get(), activity.getString(R.string.prompt_data_error), Toast.LENGTH_SHORT).show();
            }
        }

        activity.loadingDialog.dismissAllowingStateLoss();

    }
}
