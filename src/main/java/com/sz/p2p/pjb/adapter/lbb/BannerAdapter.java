/*
 * Supplies banner image views by position without extending an Android adapter class, so a caller
 * invokes getCount and getView directly. Each getView reuses the tagged holder when convertView is
 * given. It then issues a network image request for that banner's picture address, sized 136 by 88
 * dp, with one error drawable serving as both placeholder and failure image.
 */
package com.sz.p2p.pjb.adapter.lbb;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.sz.p2p.pjb.R;
import com.sz.p2p.pjb.entity.MainPageBannerEntity_V3_0;
import com.sz.p2p.pjb.network.toolbox.ImageLoader;
import com.sz.p2p.pjb.utils.RequestManager;
import com.sz.p2p.pjb.utils.ViewUtils;

import java.util.List;

public class BannerAdapter {
    private Context context;

    private List<MainPageBannerEntity_V3_0> banners;

    private LayoutInflater inflater;

    public BannerAdapter(Context context, List<MainPageBannerEntity_V3_0> banners) {
        super();
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
        this.banners = banners;
    }

    public int getCount() {
        // banners must be non-null; there is no empty fallback here.
        return banners.size();
    }

    public Object getItem(int position) {
        return banners.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (null == convertView) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.activity_index_gallery_item, parent, false);
            viewHolder.imageView = (ImageView) convertView.findViewById(R.id.id_index_gallery_item_image);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Any exception from building or issuing the image request is printed and swallowed, and
        // the row is still returned.
        try {
            ImageLoader.ImageListener listener = ImageLoader.getImageListener(viewHolder.imageView, R.drawable.banner_error_iv, R.drawable.banner_error_iv);
            RequestManager.getInstance(context).getNetwork().get(banners.get(position).picAddr, listener, ViewUtils.dpToPx(context, 136f), ViewUtils.dpToPx(context, 88f));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return convertView;
    }

    private class ViewHolder {
        ImageView imageView;
    }
}
