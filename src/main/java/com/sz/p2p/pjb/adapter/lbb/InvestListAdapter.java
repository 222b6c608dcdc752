/*
 * Shows product banners as rows with a network image and a sale-status badge, reusing rows through
 * a tagged holder. Each row's URL is handed to the NetworkImageView, and a second load is issued
 * through the same image loader with an ErrorImageListener that sets a fallback background. The
 * badge is picked from lbbStatus. Addresses starting with "." are replaced by an empty URL before
 * either load.
 */
package com.sz.p2p.pjb.adapter.lbb;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.sz.p2p.pjb.PjbApplication;
import com.sz.p2p.pjb.R;
import com.sz.p2p.pjb.entity.MainPageBannerEntity_V3_0;
import com.sz.p2p.pjb.network.toolbox.ImageLoader;
import com.sz.p2p.pjb.network.toolbox.NetworkImageView;
import com.sz.p2p.pjb.utils.RequestManager;

import java.util.List;

public class InvestListAdapter extends BaseAdapter {

	class ViewHolder
	{
		NetworkImageView imageView;
		ImageView statusIcon;
	}
	/**
	 * Package-private so ErrorImageListener can read resources through it.
	 */
	Context context;
	
	private List<MainPageBannerEntity_V3_0> banners = null;
	/**
	 * Obtained in the constructor from PjbApplication.instance, not from the passed context.
	 */
	ImageLoader imageLoader;

	public InvestListAdapter(Context context,List<MainPageBannerEntity_V3_0> banners)
	{
		super();
		this.context = context;
		this.banners = banners;
		imageLoader = RequestManager.getInstance(PjbApplication.instance).getNetwork();
	}
	
	public void setBanners(List<MainPageBannerEntity_V3_0> banners)
	{
		this.banners = banners;
		this.notifyDataSetChanged();
	}
	
	@Override
	public int getCount(){
		return banners == null?0:banners.size();
	}
	
	@Override
	public Object getItem(int position){
		return banners.get(position);
	}
	
	@Override
	public long getItemId(int position){
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if(convertView == null)
		{
			convertView = View.inflate(context, R.layout.lbb_invest_item, null);
			viewHolder = new ViewHolder();
			viewHolder.imageView = (NetworkImageView)convertView.findViewById(R.id.iv);
			viewHolder.statusIcon = (ImageView)convertView.findViewById(R.id.lbb_invest_StatusIv);
			convertView.setTag(viewHolder);
		}else
		{
			viewHolder = (ViewHolder)convertView.getTag();
		}
		
		MainPageBannerEntity_V3_0 banner = banners.get(position);
		//lbbStatus
		//0：开售中，1：已售罄，2：已开售，3：即将开售
		int statusIcon = 0;
		// Any lbbStatus outside 0 to 3 leaves statusIcon at 0, and setBackgroundResource(0) then
		// clears the badge.
		switch (banner.lbbStatus) {
			case 0:
				statusIcon = R.mipmap.lbb_icon_investlist_in_sale;
				break;
			case 1:
				statusIcon = R.mipmap.lbb_icon_investlist_sale_over;
				break;
			case 2:
				statusIcon = R.mipmap.lbb_icon_investlist_on_sale;
				break;
			case 3:
				statusIcon = R.mipmap.lbb_icon_investlist_open_sale_soon;
				break;
		}
		// 以"."开头的相对地址不加载
		String url = banner.picAddr;
		// picAddr must be non-null at this point.
		if(url.startsWith(".")){
			url = "";
		}
		viewHolder.imageView.setImageUrl(url,imageLoader);
		// This second request drives ErrorImageListener, which sets the fallback background on
		// both success and error.
		imageLoader.get(url, new ErrorImageListener(this, viewHolder.imageView));
		viewHolder.statusIcon.setBackgroundResource(statusIcon);
		return convertView;
	}
}
