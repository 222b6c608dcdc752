package com.sz.p2p.pjb.utils;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 位图工具：按采样率解码资源、按目标尺寸解码文件、压缩照片并生成缩略图、保存为 JPEG。
 */
public class BitmapUtil {

    private static final int JPEG_QUALITY = 85;

    /** 以给定采样率解码资源图片。 */
    public static Bitmap decodeSampledResource(int resId, int inSampleSize, Resources res) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = Math.max(1, inSampleSize);
        return BitmapFactory.decodeResource(res, resId, options);
    }

    /** 解码图片文件，采样到不小于 reqWidth×reqHeight 的最小尺寸；失败时返回 null。 */
    public static Bitmap decodeScaled(String path, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        options.inSampleSize = sampleSize(options.outWidth, options.outHeight, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * 把照片缩小到 maxWidth×maxHeight 以内；fixOrientation 时按 EXIF 方向摆正，overwrite 时以 JPEG
     * 写回原文件。返回 thumbWidth×thumbHeight 以内的缩略图，照片无法解码时返回 null。
     */
    public static Bitmap compressImage(String path, int maxWidth, int maxHeight, boolean fixOrientation,
                                       boolean overwrite, int thumbWidth, int thumbHeight) {
        Bitmap bitmap = decodeScaled(path, maxWidth, maxHeight);
        if (bitmap == null) {
            return null;
        }
        bitmap = scaleToFit(bitmap, maxWidth, maxHeight);
        if (fixOrientation) {
            int degrees = exifRotation(path);
            if (degrees != 0) {
                Matrix matrix = new Matrix();
                matrix.postRotate(degrees);
                Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                if (rotated != bitmap) {
                    bitmap.recycle();
                }
                bitmap = rotated;
            }
        }
        if (overwrite) {
            saveBitmap(path, bitmap);
        }
        Bitmap thumb = scaleToFit(bitmap, thumbWidth, thumbHeight);
        if (thumb != bitmap) {
            bitmap.recycle();
        }
        return thumb;
    }

    /** 以 JPEG 保存位图；bitmap 为 null 时不做任何事。 */
    public static void saveBitmap(String path, Bitmap bitmap) {
        if (bitmap == null) {
            return;
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(path);
            bitmap.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, out);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private static int sampleSize(int width, int height, int reqWidth, int reqHeight) {
        int sample = 1;
        if (reqWidth <= 0 || reqHeight <= 0) {
            return sample;
        }
        while (width / (sample * 2) >= reqWidth && height / (sample * 2) >= reqHeight) {
            sample *= 2;
        }
        return sample;
    }

    /** 等比缩小到 maxWidth×maxHeight 以内；已在范围内时返回原图。 */
    private static Bitmap scaleToFit(Bitmap bitmap, int maxWidth, int maxHeight) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        if (maxWidth <= 0 || maxHeight <= 0 || (width <= maxWidth && height <= maxHeight)) {
            return bitmap;
        }
        float scale = Math.min((float) maxWidth / width, (float) maxHeight / height);
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(width * scale)),
                Math.max(1, Math.round(height * scale)), true);
    }

    private static int exifRotation(String path) {
        try {
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            return 0;
        }
    }
}
