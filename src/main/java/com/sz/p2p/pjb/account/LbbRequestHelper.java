/*
 * Sends two authenticated lbb requests: submitComment posts to lbb/v1/addComment and
 * submitCustomization posts to lbb/v1/addCustomizationInfo. Each pairs a response listener with an
 * error listener, and both hold the same LoadingDialogFragment so either can close it. A failure
 * while building the body or the request is caught and shown as a request-failed toast, and
 * nothing is sent.
 */
package com.sz.p2p.pjb.account;

import android.os.Handler;
import android.widget.Toast;

import com.sz.p2p.pjb.PjbApplication;
import com.sz.p2p.pjb.R;
import com.sz.p2p.pjb.activity.image.LbbPinglunActivity;
import com.sz.p2p.pjb.base.BaseActivity;
import com.sz.p2p.pjb.config.ApiConfig;
import com.sz.p2p.pjb.fragment.dialog.LoadingDialogFragment;
import com.sz.p2p.pjb.net.AuthJsonRequest;

import org.json.JSONObject;

public class LbbRequestHelper
{
  public void submitComment(String insuranceId, String content, String parentId, LoadingDialogFragment fragment, LbbPinglunActivity activity, Handler handler, String commentFlag)
  {
    try
    {
      JSONObject requestBody = new JSONObject();
      // parent_id here comes from parentId. The response listener is given commentFlag instead,
      // and that value decides which toast it shows.
      requestBody.put("insurance_id", insuranceId).put("content", content).put("parent_id", parentId);
      // The PjbApplication session fields fill the last four AuthJsonRequest arguments, and the
      // prompt_commiting text is passed for the loading dialog.
      fragment.showLoading(activity.getSupportFragmentManager(), new AuthJsonRequest(new StringBuilder().append(ApiConfig.apiBaseUrl).append("lbb/v1/addComment").toString(), requestBody, new CommentSubmitListener(this, commentFlag, activity, handler, fragment), new CommentErrorListener(this, fragment), PjbApplication.userId, PjbApplication.userName, PjbApplication.userAvatarUrl, PjbApplication.deviceToken), getClass().getName(), activity.getString(R.string.prompt_commiting));
      return;
    }
    catch (Exception exception)
    {
      Toast.makeText(activity, "请求失败", Toast.LENGTH_SHORT).show();
    }
  }
  
  public void submitCustomization(String name, String detail, BaseActivity activity, LoadingDialogFragment fragment)
  {
    try
    {
      JSONObject requestBody = new JSONObject();
      requestBody.put("name", name).put("detail", detail);
      // The loading text reuses the prompt_invest_buying string.
      fragment.showLoading(activity.getSupportFragmentManager(), new AuthJsonRequest(new StringBuilder().append(ApiConfig.apiBaseUrl).append("lbb/v1/addCustomizationInfo").toString(), requestBody, new CustomizationSuccessListener(this, activity, fragment), new CustomizationErrorListener(this, fragment, activity), PjbApplication.userId, PjbApplication.userName, PjbApplication.userAvatarUrl, PjbApplication.deviceToken), getClass().getName(), activity.getString(R.string.prompt_invest_buying));
      return;
    }
    catch (Exception exception)
    {
      Toast.makeText(activity, "请求失败", Toast.LENGTH_SHORT).show();
    }
  }
}
