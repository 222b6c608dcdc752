/*
 * Opens a web page from the product details response: a result object with a non-empty url starts
 * WebViewActivity with a title and that url, otherwise a data-error toast is shown.
 */
package com.sz.p2p.pjb.activity.image;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.sz.p2p.pjb.R;
import com.sz.p2p.pjb.activity.WebViewActivity;
import com.sz.p2p.pjb.network.ApiRequest;

import org.json.JSONObject;

class ProductDetailsUrlListener implements ApiRequest.ResponseListener {

    final LbbProductDetailsActivity activity;

    ProductDetailsUrlListener(LbbProductDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Object json) {
        showProductUrl((JSONObject) json);
    }

    public void showProductUrl(JSONObject json) {
        JSONObject result = null;
        result = json.optJSONObject("result");
        // A missing result and an empty url both give the same data-error toast; the toasts use
        // the application context.
        if (result == null) {
            Toast.makeText(activity.getApplication(), activity.getApplication().getString(R.string.prompt_data_error), Toast.LENGTH_SHORT).show();

        } else {
            String url = result.optString("url", "");
            if (TextUtils.isEmpty(url)) {
                Toast.makeText(activity.getApplication(), activity.getApplication().getString(R.string.prompt_data_error), Toast.LENGTH_SHORT).show();
            } else {
                Intent intent = new Intent(activity.getApplication(), WebViewActivity.class);
                // When the name field is absent the title falls back to a default string resource.
                String name = result.optString("name", activity.getString(R.string.lbb_default_title_sjwx));

                intent.putExtra("Title", name);
                intent.putExtra("Url", url);
                activity.startActivity(intent);
            }

        }
        // Dismissed after every branch, including the error toasts.
        activity.loadingDialog.dismissAllowingStateLoss();

    }

}
