/*
 * Builds and shows a share dialog for WebViewActivity from a share-info response. The sms,
 * content, url, title and picUrl fields of the result object feed ShareHelper's builder, and
 * request errors go to handleRequestError.
 */
package com.sz.p2p.pjb.activity;

import com.sz.p2p.pjb.account.ShareInfoRequester;
import com.sz.p2p.pjb.network.RequestError;
import com.sz.p2p.pjb.utils.CommonUtils;
import com.sz.p2p.pjb.utils.ShareHelper;

import org.json.JSONObject;

class WebViewShareListener implements ShareInfoRequester.ShareCallback {
        final WebViewActivity activity;

        WebViewShareListener(WebViewActivity a) { this.activity = a; }

        @Override
        public void onSuccess(JSONObject response) {
            try {
                JSONObject jsonObject = response.optJSONObject("result");
                // When the result object is absent, nothing is shown.
                if (jsonObject != null) {
                    // Fields that are missing become empty text. sms becomes the summary, and
                    // content is passed as the share content.
                    String msg = jsonObject.optString("sms");
                    String content = jsonObject.optString("content");
                    String url = jsonObject.optString("url");
                    String title = jsonObject.optString("title");
                    String picUrl = jsonObject.optString("picUrl");
                    ShareHelper shareHelper = new ShareHelper.ShareBuilder()
                            .setContent(content).setSummary(msg)
                            .setTitle(title).setTargetUrl(url)
                            .setImageUrl(picUrl).build();
                    // The dialog is shown on the activity held in activityRef.
                    shareHelper.showShareDialog(activity.activityRef.get());
                }
            } catch (Exception e) { e.printStackTrace(); }
        }
        @Override
        public void onError(RequestError error) {
            CommonUtils.handleRequestError(activity.activityRef.get(), error);
        }
    }
