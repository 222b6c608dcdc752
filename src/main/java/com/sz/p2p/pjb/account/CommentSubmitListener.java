/*
 * Response callback for the comment request sent by LbbRequestHelper.submitComment. It reads the
 * result status and shows a toast. On success it also sends the screen's Handler a message with
 * what 1. Its finally block closes the loading dialog.
 */
package com.sz.p2p.pjb.account;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.sz.p2p.pjb.R;
import com.sz.p2p.pjb.activity.image.LbbPinglunActivity;
import com.sz.p2p.pjb.fragment.dialog.LoadingDialogFragment;
import com.sz.p2p.pjb.network.ApiRequest;

import org.json.JSONObject;

class CommentSubmitListener
  implements ApiRequest.ResponseListener
{
  final LbbRequestHelper helper;
  /**
   * Filled from submitComment's commentFlag argument, not from the parent_id sent in the request
   * body; the value "0" selects the screening-notice toast.
   */
  final String parentId;
  final LbbPinglunActivity activity;
  final Handler handler;
  final LoadingDialogFragment fragment;
  
  CommentSubmitListener(LbbRequestHelper helper, String parentId, LbbPinglunActivity activity, Handler handler, LoadingDialogFragment fragment)
  {
    this.helper = helper;
    this.parentId = parentId;
    this.activity = activity;
    this.handler = handler;
    this.fragment = fragment;
  }
  
  @Override
  public void onResponse(Object response)
  {
    onCommentResult((JSONObject)response);
  }
  
  public void onCommentResult(JSONObject response)
  {
    try
    {
      // Success needs result.status to read as "1"; getString also turns a numeric 1 into "1". A
      // missing result object or status throws and lands in the catch, which shows the data-error
      // toast.
      if (response.optJSONObject("result").getString("status").equals("1")){
        // Both branches send the same empty message with what 1; only the toast text differs.
        if (parentId.equals("0"))
        {
          Toast.makeText(activity, "评论将由平台筛选后显示", Toast.LENGTH_SHORT).show();
          Message message = new Message();
          message.what = 1;
          Bundle bundle = new Bundle();
          message.setData(bundle);
          handler.sendMessage(message);
        }
        else
        {
          Toast.makeText(activity, activity.getString(R.string.comment_sumbit), Toast.LENGTH_SHORT).show();
          Message message = new Message();
          message.what = 1;
          Bundle bundle = new Bundle();
          message.setData(bundle);
          handler.sendMessage(message);
        }
      }
      else
        Toast.makeText(activity, activity.getString(R.string.comment_false), Toast.LENGTH_SHORT).show();
    }
    catch (Exception exception)
    {
      Toast.makeText(activity, activity.getString(R.string.prompt_data_error), Toast.LENGTH_SHORT).show();
      return;
    }
    finally
    {
      // Runs after the success, failure and exception paths alike, including after the return in
      // the catch, so each path closes the dialog.
      fragment.dismissAllowingStateLoss();
    }
  }
}
