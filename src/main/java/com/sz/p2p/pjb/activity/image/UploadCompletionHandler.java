/*
 * Completion callback for each photo upload that drives the sequence: a successful upload advances
 * uploadIndex and either uploads the next photo or submits the application once all are done; a
 * failed upload retries the same photo.
 */
package com.sz.p2p.pjb.activity.image;

import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.sz.p2p.pjb.utils.AnalyticsUtils;

import org.json.JSONObject;

class UploadCompletionHandler implements UpCompletionHandler {

    final LbbApplyForActivity activity;

    UploadCompletionHandler(LbbApplyForActivity activity) {
        this.activity = activity;
    }

    @Override
    public void complete(String key, ResponseInfo info, JSONObject response) {
        AnalyticsUtils.log("LBB", info.toString());
        AnalyticsUtils.log("LBB", "-------- " + response);
        // Success needs both an OK status and a non-null body; anything else re-uploads the
        // current photo with no limit on attempts.
        if (info.isOK() && response != null) {
            response.optString(key);

            activity.uploadIndex++;
            // E.g. with 3 photos, the third success makes uploadIndex 3, equal to the count, so
            // submitApply(false) runs.
            if (activity.uploadIndex == activity.photoFragment.getPhotoCount()) {
                activity.submitApply(false);
            } else {
                //上传下一张照片
                activity.uploadFile(activity.photoFragment.getPhotoPath(activity.uploadIndex));
            }
        } else {
            //上传失败，重新上传当前照片
            activity.uploadFile(activity.photoFragment.getPhotoPath(activity.uploadIndex));
        }

    }
}
