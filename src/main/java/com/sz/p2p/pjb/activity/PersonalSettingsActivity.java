/*
 * Shows the signed-in user's profile, read from UserInfoPrefs, and lets the user open a name
 * editor or replace their avatar. Tapping the user-info row reveals headLayout. Its camera and
 * album buttons hand off to PhotoUtils and hide the panel again, and the back key also hides it.
 * Results come back through onActivityResult by request code: camera and album results are sent to
 * cropping, and the cropped image is shown and then uploaded as Base64 inside a JSON body by
 * uploadAvatar. PhotoUtils' static cameraImageUri and cropImageUri carry the image locations
 * between these steps.
 */
package com.sz.p2p.pjb.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.sz.p2p.pjb.PjbApplication;
import com.sz.p2p.pjb.R;
import com.sz.p2p.pjb.base.BaseActivity;
import com.sz.p2p.pjb.custom.TopBarView;
import com.sz.p2p.pjb.config.ApiConfig;
import com.sz.p2p.pjb.network.toolbox.ImageLoader;
import com.sz.p2p.pjb.login.UserInfoPrefs;
import com.sz.p2p.pjb.net.AuthJsonRequest;
import com.sz.p2p.pjb.utils.PhotoUtils;
import com.sz.p2p.pjb.utils.RequestManager;
import com.sz.p2p.pjb.utils.ViewUtils;

import java.io.ByteArrayOutputStream;
import java.lang.ref.SoftReference;

import org.json.JSONObject;

public class PersonalSettingsActivity extends BaseActivity implements View.OnClickListener {

	private TopBarView topBar;
	
	private RoundedImageView headImageView;
	private TextView nameTv;
	private TextView realNameTv;
	private TextView cardNumTv;
	private TextView phoneNumTv;
	
	private RelativeLayout nameLayout;
	private RelativeLayout userInfoLayout;

	private RelativeLayout headLayout;
	
	/**
	 * Soft reference to this activity; it is used only to get a Context for the avatar image load
	 * in loadUserData.
	 */
	SoftReference<Context> contextRef;
	private AlertDialog dialog;

	private TextView cameraTv;
	private TextView photoTv;
	private TextView cancelTv;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personal_settings);
		// Must be set before loadUserData runs, because that method dereferences contextRef.
		contextRef = new SoftReference<Context>(this);
		
		initViews();
		initListeners();
		loadUserData();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Re-reads the account name each time the activity returns to the foreground, for example
		// after ChangeNameActivity (opened from rl_name) finishes, without recreating this screen.
		nameTv.setText(UserInfoPrefs.getInstance().getAccountName(this));
	}

	// 组件初始化
	private void initViews() {
		topBar = (TopBarView) findViewById(R.id.topBarView);
		topBar.setTitle("个人信息");

		headImageView = (RoundedImageView) findViewById(R.id.headRoundIv);
		nameTv = (TextView) findViewById(R.id.tv_name);
		realNameTv = (TextView) findViewById(R.id.tv_real_name);
		cardNumTv = (TextView) findViewById(R.id.tv_card_num);
		phoneNumTv = (TextView) findViewById(R.id.tv_phone_num);
		
		nameLayout = (RelativeLayout) findViewById(R.id.rl_name);
		userInfoLayout = (RelativeLayout) findViewById(R.id.rl_userinfo);

		headLayout = (RelativeLayout) findViewById(R.id.rl_head);
		
		cameraTv = (TextView) findViewById(R.id.tv_crame);
		photoTv = (TextView) findViewById(R.id.tv_photo);
		cancelTv = (TextView) findViewById(R.id.tv_cancel);
	}
	
	// 监听器初始化
	private void initListeners() {
		topBar.setLeftIvClickListener(this);
		nameLayout.setOnClickListener(this);
		userInfoLayout.setOnClickListener(this);
		
		headLayout.setOnClickListener(this);
		cameraTv.setOnClickListener(this);
		photoTv.setOnClickListener(this);
		cancelTv.setOnClickListener(this);
	}
	
	
	private void loadUserData() {
		UserInfoPrefs prefs = UserInfoPrefs.getInstance();
		nameTv.setText(prefs.getAccountName(this));
		phoneNumTv.setText(prefs.getPhone(this));
		realNameTv.setText(prefs.getRealName(this));
		cardNumTv.setText(prefs.getIdcardNo(this));
		// The avatar load runs last and any exception from it is swallowed, so the four text
		// fields set above stay filled even if the load throws.
		try {
			ImageLoader.DisplayOptions options = ImageLoader.getDisplayOptions(headImageView, R.mipmap.icon_user_default, R.mipmap.icon_user_default);
			// Both size arguments are 25dp converted to pixels for the current screen density.
			RequestManager.getInstance(contextRef.get()).getNetwork().load(prefs.getHeaderUrl(this), options,
							ViewUtils.dpToPx(contextRef.get(), 25.0F),
							ViewUtils.dpToPx(contextRef.get(), 25.0F));
		} catch (Exception e) {
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = true;
		// If the photo-source panel is open, back only closes it and consumes the key. The default
		// key handling runs only when the panel is hidden.
		if (keyCode == KeyEvent.KEYCODE_BACK && headLayout.getVisibility() == View.VISIBLE) {
			headLayout.setVisibility(View.GONE);
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.topBar_LeftIv:
			finish();
			break;
		case R.id.rl_userinfo:
			headLayout.setVisibility(View.VISIBLE);
			break;
		case R.id.rl_name:
			Intent i = new Intent();
			i.setClass(this, ChangeNameActivity.class);
			startActivity(i);
			break;
		case R.id.tv_crame://拍一张
			// The panel is hidden right after the picker is launched, so it is no longer open when
			// the user returns.
			PhotoUtils.takePhoto(this);
			headLayout.setVisibility(View.GONE);
			break;
		case R.id.tv_photo://从相册选择
			PhotoUtils.pickImage(this);
			headLayout.setVisibility(View.GONE);
			break;
		case R.id.tv_cancel:
			headLayout.setVisibility(View.GONE);
			break;
		}
	}

	/** Base64编码上传 */
	public static String encodeBitmapToBase64(Bitmap bitmap) {
		// Compresses the bitmap to JPEG at quality 100 in memory and then Base64-encodes the
		// bytes; Base64.DEFAULT inserts line breaks into the output. A null bitmap throws here,
		// which is why case 2 checks isUriValid first.
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// 压缩位图
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
		// 转换为byte数组
		byte[] byteArray = baos.toByteArray();
		// Base64编码
		String strimg = Base64.encodeToString(byteArray, Base64.DEFAULT);
		return strimg;
	}

	/** 通过Uri获取Bitmap对象 **/
	private Bitmap getBitmapFromUri(Uri uri) {
		Bitmap bitmap = null;
		// Decodes the full image through the ContentResolver. Any failure, including a missing or
		// unreadable URI, is printed and null is returned.
		try {
			// 读取uri所在的图片
			bitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), uri);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	public boolean isUriValid(Uri uri) {
		boolean result = false;
		try {
			// Validity is tested by fully decoding the image, so a URI counts as valid only if it
			// yields a non-null Bitmap.
			Bitmap bitmap = getBitmapFromUri(uri);
			if (bitmap != null) {
				result = true;
			}
		} catch (Exception e) {
		}
		return result;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Codes 0 and 1 lead into cropping, and 2 reads the crop output. resultCode is never
		// checked, so each case relies on its own tests. For 0 and 2, the static PhotoUtils URI
		// must still decode to an image, which filters out a cancelled capture or crop.
		switch (requestCode) {
		case 0:// 当选择拍照时
			// 调用裁剪
			if (PhotoUtils.cameraImageUri != null && isUriValid(PhotoUtils.cameraImageUri)) {
				PhotoUtils.cropImage(this, PhotoUtils.cameraImageUri);
			}
			break;
		case 1:// 当选择从本地获取图片时
			// 做非空判断
			if (data != null && data.getData() != null) {
				// Case 1 takes the picked image's URI from the data of the result Intent, not from
				// PhotoUtils.
				PhotoUtils.cropImage(this, data.getData());
			}
			break;
		case 2:
			if (PhotoUtils.cropImageUri != null && isUriValid(PhotoUtils.cropImageUri)) {
				// The view shows the cropped file directly, while the upload decodes the same file
				// again into a Bitmap to re-encode it as JPEG.
				headImageView.setImageURI(PhotoUtils.cropImageUri);
				uploadAvatar("android_head.JPEG", encodeBitmapToBase64(getBitmapFromUri(PhotoUtils.cropImageUri)));
			}
			break;
		default:
			break;
		}
	}
	
	public void uploadAvatar(String fileName, String imgStr) {
		try {
			StringBuilder params = new StringBuilder();
			// fileName and imgStr are inserted unescaped into JSON text, which is then parsed. Any
			// text that breaks the JSON makes the constructor throw; the exception is caught below
			// and only printed, so no request is sent.
			params.append("{\"fileName\":\"").append(fileName)
					.append("\",\"imgStr\":\"").append(imgStr).append("\"}");
			JSONObject jsonObject = new JSONObject(params.toString());

			AuthJsonRequest jsonRequest = new AuthJsonRequest(ApiConfig.BASE_URL + "upload/v1/uploadAvatar", 
					jsonObject, new PersonalSettingsUploadResponseListener(this), new PersonalSettingsErrorListener(this),
					PjbApplication.userId, PjbApplication.userName, PjbApplication.userAvatarUrl, PjbApplication.deviceToken);
			// Unlike the other screens' detail requests, this one goes straight onto the
			// RequestManager queue, with no loading dialog.
			RequestManager.getInstance(this).addToRequestQueue(jsonRequest, this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
}
