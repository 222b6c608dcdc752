package com.sz.p2p.pjb.net;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * In-memory cache of loaded images for the ImageLoader, the least recently used dropped first,
 * up to an eighth of the memory the process may use.
 */
public class ImageCache extends LruCache<String, Bitmap> {

    public ImageCache() {
        super((int) Math.min(Integer.MAX_VALUE, Runtime.getRuntime().maxMemory() / 1024 / 8));
    }

    /** Size in kilobytes. */
    @Override
    protected int sizeOf(String key, Bitmap value) {
        return Math.max(1, value.getByteCount() / 1024);
    }

    public Bitmap getBitmap(String url) {
        return get(url);
    }

    public void putBitmap(String url, Bitmap bitmap) {
        put(url, bitmap);
    }
}
