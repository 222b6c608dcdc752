/*
 * Launches three system activities for a profile photo (camera capture, gallery pick and crop),
 * each through startActivityForResult with its own request code. Camera and crop output go to new
 * media-store rows. Their URIs are kept in the public static fields so the caller's result handler
 * can read them after the other app returns. Each new call overwrites the previous URI. If no app
 * can handle the intent, a short toast appears instead of an exception.
 */
package com.sz.p2p.pjb.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.Toast;

/**
 * 头像照片：拍照（请求码 0）、从相册选择（请求码 1）、裁剪（请求码 2）。
 * 拍照和裁剪的结果写到媒体库中新建的图片 {@link #cameraImageUri} / {@link #cropImageUri}。
 */
public class PhotoUtils {

    public static final int REQUEST_TAKE_PHOTO = 0;
    public static final int REQUEST_PICK_IMAGE = 1;
    public static final int REQUEST_CROP_IMAGE = 2;

    /** 裁剪后头像的边长（像素）。 */
    private static final int CROP_SIZE = 300;

    /** 拍照结果。 */
    public static Uri cameraImageUri;

    /** 裁剪结果。 */
    public static Uri cropImageUri;

    public static void takePhoto(Activity activity) {
        // The URI is stored before launch so the result handler knows where the camera was told to
        // write.
        cameraImageUri = newImageUri(activity, "head_camera");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraImageUri);
        // Grants the receiving app read and write access to the content URI.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        start(activity, intent, REQUEST_TAKE_PHOTO);
    }

    public static void pickImage(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        start(activity, intent, REQUEST_PICK_IMAGE);
    }

    /** 把 source 裁剪成正方形头像，结果写到 cropImageUri。 */
    public static void cropImage(Activity activity, Uri source) {
        cropImageUri = newImageUri(activity, "head_crop");
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(source, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", CROP_SIZE);
        intent.putExtra("outputY", CROP_SIZE);
        intent.putExtra("scale", true);
        // Setting return-data to false asks the cropper to write to EXTRA_OUTPUT instead of
        // putting a bitmap in the result extras.
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cropImageUri);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        start(activity, intent, REQUEST_CROP_IMAGE);
    }

    private static Uri newImageUri(Activity activity, String name) {
        ContentValues values = new ContentValues();
        // The millisecond timestamp gives each call a distinct display name.
        values.put(MediaStore.Images.Media.DISPLAY_NAME, name + "_" + System.currentTimeMillis() + ".jpg");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        return activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }

    private static void start(Activity activity, Intent intent, int requestCode) {
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, "没有可用的应用", Toast.LENGTH_SHORT).show();
        }
    }
}
