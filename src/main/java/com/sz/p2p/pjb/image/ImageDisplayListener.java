/*
 * Display callback for a NetworkImageView. A loaded bitmap is shown with a fade-in animation,
 * while a failed request or an empty result sets a fixed error drawable as the view's background.
 * The animation and drawable are loaded once in the constructor and reused for every callback.
 */
package com.sz.p2p.pjb.image;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.sz.p2p.pjb.R;
import com.sz.p2p.pjb.network.RequestError;
import com.sz.p2p.pjb.network.toolbox.ImageLoader;
import com.sz.p2p.pjb.network.toolbox.NetworkImageView;

public class ImageDisplayListener implements ImageLoader.DisplayOptions{
    
    private NetworkImageView imageView;
    private Animation fadeAnimation;
    private Drawable errorDrawable;
    
    public ImageDisplayListener(NetworkImageView imageView, Context context) {
        this.imageView = imageView;
        this.fadeAnimation = AnimationUtils.loadAnimation(context, R.anim.image_display_anim);
        this.errorDrawable = context.getResources().getDrawable(R.drawable.banner_error_iv);
    }

    @Override
    public void onErrorResponse(RequestError error) {
        imageView.setBackgroundDrawable(errorDrawable);
    }
    
    @Override
    public void showImage(ImageLoader.ImageContainer container, boolean isCached) {
        // A container with no bitmap gets the error background, just like a failed request. Any
        // image bitmap already in the view is left in place.
        if (container.getBitmap() != null) {
            imageView.setImageBitmap(container.getBitmap());
            imageView.startAnimation(fadeAnimation);
        } else {
            imageView.setBackgroundDrawable(errorDrawable);
        }
    }
}
