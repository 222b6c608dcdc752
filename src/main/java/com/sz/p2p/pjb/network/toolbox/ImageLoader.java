package com.sz.p2p.pjb.network.toolbox;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.sz.p2p.pjb.net.ImageCache;
import com.sz.p2p.pjb.network.RequestError;
import com.sz.p2p.pjb.network.RequestQueue;
import com.sz.p2p.pjb.network.Response;

/**
 * Loads images through the request queue and keeps them in an {@link ImageCache}. Call it on the
 * main thread: a listener hears at once (with the cached bitmap, or none yet), then once more on
 * the main thread with the loaded bitmap or the error.
 */
public class ImageLoader {

    /** Told about one image: the container, and whether it came at once from the cache. */
    public interface ImageListener extends Response.ErrorListener {
        void onResponse(ImageContainer response, boolean isImmediate);
    }

    /**
     * An {@link ImageListener} that may take the image under the name showImage instead of
     * onResponse.
     */
    public interface DisplayOptions extends ImageListener {
        @Override
        default void onResponse(ImageContainer response, boolean isImmediate) {
            showImage(response, isImmediate);
        }

        default void showImage(ImageContainer container, boolean isCached) {
        }
    }

    /** One image asked for: its address, and the bitmap once there is one. */
    public class ImageContainer {
        private Bitmap bitmap;
        private final String requestUrl;
        private ImageRequest request;

        ImageContainer(Bitmap bitmap, String requestUrl) {
            this.bitmap = bitmap;
            this.requestUrl = requestUrl;
        }

        public Bitmap getBitmap() {
            return bitmap;
        }

        public String getRequestUrl() {
            return requestUrl;
        }

        /** Stops the load; the listener hears nothing more. */
        public void cancelRequest() {
            if (request != null) {
                request.cancel();
            }
        }
    }

    private final RequestQueue requestQueue;
    private final ImageCache cache;

    public ImageLoader(RequestQueue queue, ImageCache imageCache) {
        this.requestQueue = queue;
        this.cache = imageCache;
    }

    /** A listener that shows the default image, then the loaded one, or the error image. */
    public static DisplayOptions getImageListener(final ImageView view, final int defaultImageResId,
                                                  final int errorImageResId) {
        return new DisplayOptions() {
            @Override
            public void onResponse(ImageContainer response, boolean isImmediate) {
                if (response.getBitmap() != null) {
                    view.setImageBitmap(response.getBitmap());
                } else if (defaultImageResId != 0) {
                    view.setImageResource(defaultImageResId);
                }
            }

            @Override
            public void onErrorResponse(RequestError error) {
                if (errorImageResId != 0) {
                    view.setImageResource(errorImageResId);
                }
            }
        };
    }

    public static DisplayOptions createDisplayOptions(ImageView view, int defaultImageResId, int errorImageResId) {
        return getImageListener(view, defaultImageResId, errorImageResId);
    }

    public static DisplayOptions getDisplayOptions(ImageView view, int defaultImageResId, int errorImageResId) {
        return getImageListener(view, defaultImageResId, errorImageResId);
    }

    public static DisplayOptions displayOptions(ImageView view, int defaultImageResId, int errorImageResId) {
        return getImageListener(view, defaultImageResId, errorImageResId);
    }

    public static DisplayOptions a(ImageView view, int defaultImageResId, int errorImageResId) {
        return getImageListener(view, defaultImageResId, errorImageResId);
    }

    public ImageContainer get(String requestUrl, ImageListener listener) {
        return get(requestUrl, listener, 0, 0);
    }

    /** Loads an image scaled to about maxWidth x maxHeight (0: full size). */
    public ImageContainer get(String requestUrl, final ImageListener listener, int maxWidth, int maxHeight) {
        final String cacheKey = "#W" + maxWidth + "#H" + maxHeight + requestUrl;
        Bitmap cached = cache.getBitmap(cacheKey);
        if (cached != null) {
            ImageContainer container = new ImageContainer(cached, requestUrl);
            listener.onResponse(container, true);
            return container;
        }
        final ImageContainer container = new ImageContainer(null, requestUrl);
        listener.onResponse(container, true);
        container.request = new ImageRequest(requestUrl, new Response.Listener<Bitmap>() {
            @Override
            public void onResponse(Bitmap response) {
                cache.putBitmap(cacheKey, response);
                container.bitmap = response;
                listener.onResponse(container, false);
            }
        }, maxWidth, maxHeight, listener);
        requestQueue.add(container.request);
        return container;
    }

    public ImageContainer load(String requestUrl, ImageListener listener, int maxWidth, int maxHeight) {
        return get(requestUrl, listener, maxWidth, maxHeight);
    }

    public ImageContainer loadImage(String requestUrl, ImageListener listener, int maxWidth, int maxHeight) {
        return get(requestUrl, listener, maxWidth, maxHeight);
    }

    public ImageContainer loadImage(String requestUrl, ImageListener listener) {
        return get(requestUrl, listener, 0, 0);
    }

    public ImageContainer a(String requestUrl, ImageListener listener, int maxWidth, int maxHeight) {
        return get(requestUrl, listener, maxWidth, maxHeight);
    }
}
