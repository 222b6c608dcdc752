/*
 * Image listener that sets the error drawable as the NetworkImageView's background on both a
 * successful response and an error; it never sets the image itself. It reaches resources through
 * the owning InvestListAdapter's package-private context field.
 */
package com.sz.p2p.pjb.adapter.lbb;

import com.sz.p2p.pjb.R;
import com.sz.p2p.pjb.network.RequestError;
import com.sz.p2p.pjb.network.toolbox.ImageLoader;
import com.sz.p2p.pjb.network.toolbox.NetworkImageView;

class ErrorImageListener implements ImageLoader.ImageListener {

	final InvestListAdapter adapter;
	final NetworkImageView imageView;
	
	ErrorImageListener(InvestListAdapter adapter, NetworkImageView imageView){
		this.adapter = adapter;
		this.imageView = imageView;
	}

	@Override
	public void onResponse(ImageLoader.ImageContainer imageContainer, boolean isImmediate) {
		imageView.setBackgroundDrawable(adapter.context.getResources().getDrawable(R.drawable.banner_error_lbb_iv));
	}
	@Override
	public void onErrorResponse(RequestError error) {
		imageView.setBackgroundDrawable(adapter.context.getResources().getDrawable(R.drawable.banner_error_lbb_iv));	
	}
}
