/*
 * Decodes image bytes on the worker thread, then hands the Bitmap to the listener on the main
 * thread. When a size is wanted, a first pass reads only the dimensions, and a second pass decodes
 * at a sample size chosen from them. A body that does not decode becomes a RequestError for the
 * error listener.
 */
package com.sz.p2p.pjb.network.toolbox;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.sz.p2p.pjb.network.NetworkResponse;
import com.sz.p2p.pjb.network.Request;
import com.sz.p2p.pjb.network.RequestError;
import com.sz.p2p.pjb.network.Response;

/**
 * GETs an image and decodes it, scaled down (by powers of two) to about maxWidth x maxHeight
 * when those are not 0.
 */
class ImageRequest extends Request<Bitmap> {

    private final Response.Listener<Bitmap> listener;
    private final int maxWidth;
    private final int maxHeight;

    ImageRequest(String url, Response.Listener<Bitmap> listener, int maxWidth, int maxHeight,
                 Response.ErrorListener errorListener) {
        super(Method.GET, url, errorListener);
        this.listener = listener;
        this.maxWidth = maxWidth;
        this.maxHeight = maxHeight;
    }

    @Override
    protected Bitmap parseNetworkResponse(NetworkResponse response) throws RequestError {
        byte[] data = response.data;
        BitmapFactory.Options options = new BitmapFactory.Options();
        if (maxWidth > 0 || maxHeight > 0) {
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(data, 0, data.length, options);
            int sampleSize = 1;
            // The sample size doubles while halving again still covers both wanted sizes. For
            // example, a 1000x800 image with max 200x200 goes 1→2→4 (250x200 still fits) and
            // stops, since 125 would be too narrow, giving about 250x200.
            while (atLeast(options.outWidth / (sampleSize * 2), maxWidth)
                    && atLeast(options.outHeight / (sampleSize * 2), maxHeight)) {
                sampleSize *= 2;
            }
            // A fresh Options clears inJustDecodeBounds; a bounds-only decode returns no Bitmap.
            options = new BitmapFactory.Options();
            options.inSampleSize = sampleSize;
        }
        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);
        // BitmapFactory returns null for bytes it cannot decode, empty data included.
        if (bitmap == null) {
            throw new RequestError(new IllegalArgumentException("Not an image: " + getUrl()));
        }
        return bitmap;
    }

    /** A size still covers the wanted one; 0 wants no particular size. */
    private static boolean atLeast(int size, int wanted) {
        // With one maximum at 0, only the other dimension limits the scaling.
        return wanted <= 0 || size >= wanted;
    }

    @Override
    protected void deliverResponse(Bitmap response) {
        listener.onResponse(response);
    }
}
