/*
 * Builds and shows the share dialog for the web view screen from a share-info response. Title,
 * content, link and image come from the nested result object, while jump_to and radio_link come
 * from the top level. The title is also written to the activity's title field. Any exception while
 * reading, such as a missing result object, ends in a data-error toast, and request errors go to
 * CommonUtils.handleRequestError.
 */
package com.sz.p2p.pjb.activity;

import android.widget.Toast;

import com.sz.p2p.pjb.R;
import com.sz.p2p.pjb.account.ShareDialogHelper;
import com.sz.p2p.pjb.account.ShareInfoRequester;
import com.sz.p2p.pjb.network.RequestError;
import com.sz.p2p.pjb.utils.CommonUtils;
import com.sz.p2p.pjb.utils.ShareHelper;

import org.json.JSONObject;

class ShareDataCallback implements ShareInfoRequester.ShareCallback {
    final WebViewActivity activity;

    ShareDataCallback(WebViewActivity webViewActivity) {
        this.activity = webViewActivity;
    }

    @Override
    public void onSuccess(JSONObject response) {
        try {
            JSONObject result = response.optJSONObject("result");
            this.activity.title = result.optString("title");
            String content = result.optString("share_content");
            String link = result.optString("text_link");
            String imageUrl = result.optString("img_url");
            String jumpTo = response.optString("jump_to");
            String radioLink = response.optString("radio_link");
            new ShareDialogHelper();
            // A jump_to of "0" shows the dialog at once. Otherwise a trimmed radio_link of "0",
            // "1" or "2" ends with no dialog, and any other radio_link value shows the same dialog
            // as the jump_to path.
            if ("0".equals(jumpTo.trim())) {
                new ShareHelper.ShareBuilder().setContent(content).setSummary(content).setTitle(this.activity.title).setTargetUrl(link).setImageUrl(imageUrl).build().showShareDialog(this.activity.activityRef.get());
                return;
            }
            if ((("0".equals(radioLink.trim())) || ("1".equals(radioLink.trim())) || ("2"
                    .equals(radioLink.trim())))) {
                return;
            }
            new ShareHelper.ShareBuilder().setContent(content).setSummary(content).setTitle(this.activity.title)
                    .setTargetUrl(link).setImageUrl(imageUrl).build()
                    .showShareDialog(this.activity.activityRef.get());
            return;
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this.activity.activityRef.get(), this.activity.getString(R.string.prompt_data_error), 0)
                    .show();
        }
    }

    @Override
    public void onError(RequestError error) {
        CommonUtils.handleRequestError(this.activity.activityRef.get(), error);
    }
}
