/*
 * Receives share data from the server and shows a share dialog. On success it reads the text,
 * content, link, title and image url from the result object and builds a ShareHelper from them.
 * Errors are reported through the application instance.
 */
package com.sz.p2p.pjb.activity.image;

import com.sz.p2p.pjb.PjbApplication;
import com.sz.p2p.pjb.network.RequestError;
import com.sz.p2p.pjb.account.ShareInfoRequester;
import com.sz.p2p.pjb.utils.CommonUtils;
import com.sz.p2p.pjb.utils.ShareHelper;

import org.json.JSONObject;

class GetTicketCallback implements ShareInfoRequester.ShareCallback {
        final LbbGetTicketAvtivity activity;

        GetTicketCallback(LbbGetTicketAvtivity avtivity) {
            this.activity = avtivity;
        }

        @Override
        public void onSuccess(JSONObject json) {
            try {
                JSONObject result = json.optJSONObject("result");
                // Without a result object nothing is shown; absent fields become empty strings
                // through optString.
                if (result != null) {
                    String smsText = result.optString("sms");
                    String sharecontent = result.optString("content");   //分享内容
                    String url = result.optString("url");  //分享链接
                    String title = result.optString("title"); //分享标题
                    String picurl = result.optString("picUrl"); // 分享图片

                    //分析参数,弹出分享框
                    ShareHelper.ShareBuilder builder = new ShareHelper.ShareBuilder();
                    ShareHelper helper = builder.setContent(sharecontent).setSummary(smsText).setTitle(title).setTargetUrl(url).setImageUrl(picurl).build();
                    // Any exception while building or showing the dialog is caught and only
                    // printed.
                    helper.showShareDialog(activity.activityRef.get());
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onError(RequestError error) {
            // The application instance is used as context, so reporting does not depend on the
            // activity reference.
            CommonUtils.handleRequestError(PjbApplication.instance, error);

        }

    }
