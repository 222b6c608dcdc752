/*
 * Response callback for submitCustomization. A status of "1" shows the success toast, finishes the
 * form activity and opens LbbdingzhisuccessActivity; any other status shows the failure toast. The
 * loading dialog is closed in every case.
 */
package com.sz.p2p.pjb.account;

import android.widget.Toast;

import com.sz.p2p.pjb.R;
import com.sz.p2p.pjb.activity.image.LbbdingzhisuccessActivity;
import com.sz.p2p.pjb.base.BaseActivity;
import com.sz.p2p.pjb.fragment.dialog.LoadingDialogFragment;
import com.sz.p2p.pjb.network.ApiRequest;

import org.json.JSONObject;

class CustomizationSuccessListener
  implements ApiRequest.ResponseListener
{
  /**
   * parent
   */
  final LbbRequestHelper gr;
  final BaseActivity activity;
  final LoadingDialogFragment fragment;

  CustomizationSuccessListener(LbbRequestHelper helper, BaseActivity activity, LoadingDialogFragment fragment)
  {
    this.gr = helper;
    this.activity = activity;
    this.fragment = fragment;
  }

  @Override
  public void onResponse(Object response)
  {
    onCustomizationResult((JSONObject)response);
  }

  public void onCustomizationResult(JSONObject response)
  {
    try
    {
      // Unlike getString, get returns the stored object as is, so only a String "1" matches and a
      // numeric 1 takes the failure branch. A missing result object throws and shows the
      // data-error toast.
      if (response.optJSONObject("result").get("status").equals("1"))
      {
        Toast.makeText(this.activity, this.activity.getString(R.string.lbb_custom_success), Toast.LENGTH_SHORT).show();
        // finish only schedules the activity to close, so it can still serve as the context that
        // starts the next screen on the following line.
        activity.finish();
        LbbdingzhisuccessActivity.start(activity);
      }
      else{
        Toast.makeText(activity, activity.getString(R.string.lbb_custom_false), Toast.LENGTH_SHORT).show();
      }
    }
    catch (Exception exception)
    {
      Toast.makeText(activity, activity.getString(R.string.prompt_data_error), Toast.LENGTH_SHORT).show();
      return;
    }
    finally
    {
      fragment.dismissAllowingStateLoss();
    }
  }
}
