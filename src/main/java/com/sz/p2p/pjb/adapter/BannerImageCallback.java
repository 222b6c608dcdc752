/*
 * Receives the result of an ImageLoader request for one banner image, and on both the response and
 * the error callback sets the banner_error_iv drawable as the background of the NetworkImageView
 * it was built with, resolving the drawable through the owning adapter's context.
 */
package com.sz.p2p.pjb.adapter;

import com.sz.p2p.pjb.R;
import com.sz.p2p.pjb.network.RequestError;
import com.sz.p2p.pjb.network.toolbox.ImageLoader;
import com.sz.p2p.pjb.network.toolbox.NetworkImageView;

class BannerImageCallback implements ImageLoader.DisplayOptions
{
    final MainBannerAdapter owner;
    final NetworkImageView imageView;
    BannerImageCallback(MainBannerAdapter owner, NetworkImageView imageView) {
        super();
     this.owner=owner;
     this.imageView=imageView;
    }


    @Override
    public void onResponse(ImageLoader.ImageContainer container, boolean isImmediate)
    {
    	imageView.setBackgroundDrawable(owner.context.getResources().getDrawable(R.drawable.banner_error_iv));
    }


    @Override
    public void onErrorResponse(RequestError error)
    {
        imageView.setBackgroundDrawable(owner.context.getResources().getDrawable(R.drawable.banner_error_iv));
    }
}
