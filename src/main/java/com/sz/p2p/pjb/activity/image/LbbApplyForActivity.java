/*
 * Runs the apply screen for one order. On creation it asks the server for the upload requirement,
 * and the submit button checks the embedded PhotoFragment and then confirms through a dialog.
 * uploadPhotos requests upload tokens for any photos not yet sent, or else calls submitApply.
 * uploadFile sends the photo at uploadIndex with the key and token at that position. submitApply
 * posts the comment and the uploaded keys. The launch extras (orderId, insurance_id, type,
 * lbbName) feed the requests. uploadIndex, tokenArray and picKeyArray are the shared upload state,
 * kept across recreation.
 */
package com.sz.p2p.pjb.activity.image;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;
import com.sz.p2p.pjb.PjbApplication;
import com.sz.p2p.pjb.R;
import com.sz.p2p.pjb.base.BaseActivity;
import com.sz.p2p.pjb.config.ApiConfig;
import com.sz.p2p.pjb.custom.TopBarView;
import com.sz.p2p.pjb.fragment.lbb.PhotoFragment;
import com.sz.p2p.pjb.net.AuthJsonRequest;
import com.sz.p2p.pjb.utils.DialogManager;
import com.sz.p2p.pjb.utils.RequestManager;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 申请乐保宝
 */
public class LbbApplyForActivity extends BaseActivity implements
        View.OnClickListener {
    private TopBarView topBarView;
    private EditText commentEditText;
    private Button submitButton;

    /**
     * Static forwarders to the instance uploadFile and submitApply. Any class in this package can
     * call them by passing the activity.
     */
    static void uploadFile(LbbApplyForActivity activity, File file) {
        activity.uploadFile(file);
    }

    static void submitApply(LbbApplyForActivity activity, boolean isLoadingDialog) {
        activity.submitApply(isLoadingDialog);
    }

    /**
     * The four extras are read back later by initViews and the request builders, so orderId must
     * be set for the requirement, upload-auth and apply requests to carry it.
     */
    public static void launch(Context context, String name, String orderId, String type, String insurance_id) {
        Intent intent = new Intent(context, LbbApplyForActivity.class);
        intent.putExtra("lbbName", name);
        intent.putExtra("orderId", orderId);
        intent.putExtra("type", type);
        intent.putExtra("insurance_id", insurance_id);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lbb_apply_for);

        // initViews runs first so photoFragment and the view fields are assigned before the
        // requirement request is sent.
        initViews();

        requestUploadRequirement();
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        topBarView = (TopBarView) findViewById(R.id.topBarView);
        // PhotoFragment is a fragment declared in the layout and found by id. Every photo check in
        // this class depends on it.
        photoFragment = (PhotoFragment) getSupportFragmentManager().findFragmentById(R.id.fm_photo);
        commentEditText = (EditText) findViewById(R.id.et_comment);
        submitButton = (Button) findViewById(R.id.btn_submit);

        topBarView.setRightIcon(R.mipmap.icon_help, 20, 20);
        String lbbName = getIntent().getStringExtra("lbbName");
        topBarView.setTitle(lbbName);
        topBarView.setLeftIvClickListener(this);
        topBarView.setRightIvClickListener(this);
        submitButton.setOnClickListener(this);
    }

    /**
     * 乐保宝 -- 获取上传需求  获取照片采集信息 并更新界面
     */
    private void requestUploadRequirement() {
        JSONObject jsonObject = new JSONObject();
        try {
            // If an extra is missing, put receives a null value, and JSONObject.put with null
            // removes the key, so the request then omits that field.
            jsonObject.put("orderId", this.getIntent().getStringExtra("orderId"));
            jsonObject.put("insurance_id", this.getIntent().getStringExtra("insurance_id"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // A success goes to ApplyRequirementsListener and a failure to ApplyNetErrorListener. The
        // user id, name, avatar and device token come from PjbApplication's static fields, as in
        // every request here.
        AuthJsonRequest requirementRequest = new AuthJsonRequest(ApiConfig.BASE_URL + "lbb/v1.1/getUploadRequirement", jsonObject, new ApplyRequirementsListener(this), new ApplyNetErrorListener(this), PjbApplication.userId, PjbApplication.userName, PjbApplication.userAvatarUrl, PjbApplication.deviceToken);
        loadingDialog.showLoading(getSupportFragmentManager(), requirementRequest, getClass().getName(), this.getString(R.string.prompt_loading));
    }

    @Override
    public void onClick(View v) {
        DialogManager dialogManager = DialogManager.getInstance();
        switch (v.getId()) {
            case R.id.topBar_LeftIv:
                // The back icon asks for confirmation only when hasUnsavedInput finds a comment or
                // taken photos. Otherwise it closes at once.
                if (hasUnsavedInput()) {
                    dialogManager.showButtonsDialog(this,
                            getString(R.string.lbb_apply_exit_tip), getResources()
                                    .getStringArray(R.array.lbb_apply_exit_btn_str_array),
                            new CloseClickListener(this), null);
                } else
                    finish();

                break;
            case R.id.btn_submit:
                // The condition reduces to: photos not required, or all required photos complete.
                // Otherwise a one-button hint asks the user to take photos.
                if (!photoFragment.isPhotoRequired()
                        || (photoFragment.isPhotoRequired() && photoFragment
                        .isPhotoComplete())) {
                    // Confirmation dialog; SubmitClickListener handles the chosen button.
                    dialogManager.showButtonsDialog(this,
                            getString(R.string.lbb_apply_submit_tip), getResources()
                                    .getStringArray(R.array.lbb_apply_submit_btn_str_array),
                            new SubmitClickListener(this), null);
                } else {
                    dialogManager.showMessageButtonDialog(this,
                            getString(R.string.lbb_apply_please_take_photo_tip),
                            "知道了");
                }

                break;
            case R.id.topBar_RightIv:
                // The help icon fetches product details using the intent's type extra.
                requestLbbDetails();
                break;
        }
    }

    /**
     * 乐保宝 -- 获取乐保宝产品详情
     */
    private void requestLbbDetails() {
        JSONObject jsonObject1 = new JSONObject();
        try {
            jsonObject1.put("type", this.getIntent().getStringExtra("type"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AuthJsonRequest lbbProductInfoRequest = new AuthJsonRequest(ApiConfig.BASE_URL + "lbb/v1/getLbbDetails", jsonObject1, new ApplyUrlListener(this), new ApplyFailureListener(this), PjbApplication.userId, PjbApplication.userName, PjbApplication.userAvatarUrl, PjbApplication.deviceToken);
        loadingDialog.showLoading(this.getSupportFragmentManager(), lbbProductInfoRequest, this.getClass().getName(), this.getString(R.string.prompt_loading));
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Restores the upload progress so a recreated activity resumes at the same photo. Each key
        // read here is written in onSaveInstanceState.
        uploadIndex = savedInstanceState.getInt("uploadIndex");
        tokenArray = savedInstanceState
                .getStringArray("tokenArray");
        picKeyArray = savedInstanceState
                .getStringArray("picKeyArray");
        String msg = savedInstanceState.getString("msg");
        // msg is saved only when non-empty, so null here means there was no comment.
        if (msg != null) {
            commentEditText.setText(msg);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The values are stored with putSerializable: an Integer and two String arrays. They are
        // read back by getInt and getStringArray in onRestoreInstanceState.
        outState.putSerializable("uploadIndex", uploadIndex);
        outState.putSerializable("tokenArray", tokenArray);
        outState.putSerializable("picKeyArray", picKeyArray);
        String msgString = commentEditText.getText().toString();
        if (!TextUtils.isEmpty(msgString)) {
            outState.putSerializable("msg", msgString);
        }
    }

    /**
     * These fields are package-private, so other classes in this package can read and change them.
     * uploadIndex is the position of the next photo to send in tokenArray and picKeyArray. When it
     * equals the photo count, no uploads remain.
     */
    PhotoFragment photoFragment;
    int uploadIndex = 0;
    boolean isDestroyed = false;
    /**
     * Set to true just before the upload-authorization request goes out.
     */
    boolean isRequestingUploadAuth = false;
    String[] tokenArray = null;
    String[] picKeyArray = null;
    /**
     * Parallel to picKeyArray in submitApply: each key at index i is paired with the resource id
     * at the same index.
     */
    String[] resourceIdArray = null;

    /**
     * 有未上传的照片时先获取上传授权，否则直接提交申请
     */
    public void uploadPhotos() {
        // Tokens are requested only for photos not yet uploaded. With 3 photos and uploadIndex 1,
        // uploadNum is 2. When photos are not required, or uploadIndex already equals the count,
        // the apply is submitted right away.
        if (photoFragment.isPhotoRequired()
                && uploadIndex != photoFragment.getPhotoCount()) {
            String orderId = getIntent().getStringExtra("orderId");
            JSONObject userTokenJson = new JSONObject();
            try {
                // The order id is sent as the requestKey of the upload authorization.
                userTokenJson.put("requestKey", orderId);
                userTokenJson.put("uploadNum", photoFragment.getPhotoCount()
                        - uploadIndex);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            isRequestingUploadAuth = true;
            AuthJsonRequest request = new AuthJsonRequest(
                    ApiConfig.BASE_URL
                            + "lbb/v1/getUploadAuthResponse",
                    userTokenJson, new ApplyTokenListener(this),
                    new ApplySubmitErrorListener(this), PjbApplication.userId,
                    PjbApplication.userName, PjbApplication.userAvatarUrl,
                    PjbApplication.deviceToken);
            loadingDialog.showLoading(getSupportFragmentManager(),
                    request, getClass().getName(),
                    getString(R.string.prompt_loading));
        } else {
            // With nothing left to upload, the apply is submitted with the loading dialog shown.
            submitApply(true);
        }
    }

    /**
     * 乐保宝 -- 申请
     */
    void submitApply(boolean isLoadingDialog) {
        JSONObject jsonObject = new JSONObject();
        try {
            // getText() returns an Editable. The object is stored as-is and written out as its
            // text when the body is serialized.
            jsonObject.put("remarks", commentEditText.getText());
            jsonObject.put("order_id", getIntent()
                    .getStringExtra("orderId"));
            JSONArray uploadArray = new JSONArray();
            // A null picKeyArray (nothing uploaded) gives an empty uploads array. Entries are
            // numbered from 1: two keys give index 1 and 2. Each entry takes resourceIdArray at
            // the same position, so that array must be at least as long.
            if (picKeyArray != null) {
                for (int i = 0; i < picKeyArray.length; i++) {
                    JSONObject uploadJson = new JSONObject();
                    uploadJson.put("index", i + 1);
                    uploadJson.put("key", picKeyArray[i]);
                    uploadJson.put("code", 1);
                    uploadJson.put("resourceId", resourceIdArray[i]);
                    uploadArray.put(uploadJson);
                }
            }
            jsonObject.put("uploads", uploadArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AuthJsonRequest request = new AuthJsonRequest(
                ApiConfig.BASE_URL + "lbb/v1/apply", jsonObject,
                new ApplySubmitListener(this), new ApplyErrorListener(this),
                PjbApplication.userId, PjbApplication.userName,
                PjbApplication.userAvatarUrl, PjbApplication.deviceToken);
        // isLoadingDialog chooses between showing the loading prompt and queueing the request
        // quietly through RequestManager with this activity passed along.
        if (isLoadingDialog)
            loadingDialog.showLoading(getSupportFragmentManager(),
                    request, getClass().getName(),
                    getString(R.string.prompt_loading));
        else
            RequestManager.getInstance(getApplication())
                    .addToRequestQueue(request, this);
    }


    /**
     * 上传当前序号的照片
     */
    void uploadFile(File file) {
        // Uploads one photo through Qiniu's UploadManager as image/jpeg, with CRC checking off, no
        // progress handler and UploadCancelSignal as the cancellation check. Both key and token
        // come from position uploadIndex, so both arrays must already hold that index.
        UploadManager uploadManager = new UploadManager();
        UploadOptions uploadOptions = new UploadOptions(null,
                "image/jpeg", false, null,
                new UploadCancelSignal(this));
        // UploadCompletionHandler, built with this activity, receives the upload result.
        uploadManager.put(file, picKeyArray[uploadIndex],
                tokenArray[uploadIndex], new UploadCompletionHandler(this),
                uploadOptions);

    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;
        switch (keyCode) {
            // The back key mirrors the back icon but uses FinishClickListener. It returns true in
            // both branches, so the key is consumed here whether or not the dialog appears.
            case KeyEvent.KEYCODE_BACK:
                if (hasUnsavedInput())
                    DialogManager
                            .getInstance()
                            .showButtonsDialog(this,
                                    getString(R.string.lbb_apply_exit_tip),
                                    getResources()
                                            .getStringArray(
                                                    R.array.lbb_apply_exit_btn_str_array),
                                    new FinishClickListener(this), null);
                else
                    finish();
                result = true;
                break;
            default:
                result = super.onKeyDown(keyCode, event);
                break;
        }
        return result;
    }

    /**
     * True when a comment has been typed, or when photos are required and at least one exists.
     * When photos are not required, only the comment counts.
     */
    private boolean hasUnsavedInput() {
        String msgString = commentEditText.getText().toString();
        return (photoFragment.isPhotoRequired()
                || !TextUtils.isEmpty(msgString)) && (!photoFragment.isPhotoRequired()
                || photoFragment.getPhotoCount() != 0 || !TextUtils
                .isEmpty(msgString));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Marks this instance as torn down in a package-visible field.
        isDestroyed = true;
    }


}
