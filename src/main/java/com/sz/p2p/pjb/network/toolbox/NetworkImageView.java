/*
 * Shows the image at an address through an ImageLoader, keeping the current load in
 * imageContainer. setImageUrl stores the address and loader and tries a load, and each layout
 * tries again. No load happens until a loader is set. The same address is not requested twice
 * while its container is kept. When the view is detached, only an unfinished load is dropped, so
 * the next layout requests it anew.
 */
package com.sz.p2p.pjb.network.toolbox;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.sz.p2p.pjb.network.RequestError;

/**
 * An ImageView that shows the image at an address, loaded through an {@link ImageLoader}. The
 * load is dropped when the view leaves the window and made again at its next layout.
 */
public class NetworkImageView extends ImageView {

    private String url;
    private ImageLoader imageLoader;
    /**
     * The load for the current address; null when none is running or kept.
     */
    private ImageLoader.ImageContainer imageContainer;

    public NetworkImageView(Context context) {
        super(context);
    }

    public NetworkImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NetworkImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setImageUrl(String url, ImageLoader imageLoader) {
        this.url = url;
        this.imageLoader = imageLoader;
        loadImageIfNecessary();
    }

    public void loadImage(String url, ImageLoader imageLoader) {
        setImageUrl(url, imageLoader);
    }

    private void loadImageIfNecessary() {
        if (imageLoader == null) {
            return;
        }
        // A null or empty address clears the image and stops any load.
        if (TextUtils.isEmpty(url)) {
            cancelLoad();
            setImageBitmap(null);
            return;
        }
        // Layout runs often; this skips a new request when the address is already loading or
        // loaded.
        if (imageContainer != null && url.equals(imageContainer.getRequestUrl())) {
            return;
        }
        // A cancelled request delivers nothing, so the old address cannot overwrite the new image.
        cancelLoad();
        imageContainer = imageLoader.get(url, new ImageLoader.ImageListener() {
            @Override
            public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
                // The immediate call without a cached bitmap leaves the current image as it is; no
                // placeholder is set.
                if (response.getBitmap() != null) {
                    setImageBitmap(response.getBitmap());
                }
            }

            @Override
            public void onErrorResponse(RequestError error) {
            }
        });
    }

    private void cancelLoad() {
        if (imageContainer != null) {
            imageContainer.cancelRequest();
            imageContainer = null;
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        loadImageIfNecessary();
    }

    @Override
    protected void onDetachedFromWindow() {
        // A finished load keeps its container, so reattaching with the same address makes no new
        // request.
        if (imageContainer != null && imageContainer.getBitmap() == null) {
            cancelLoad();
        }
        super.onDetachedFromWindow();
    }
}
