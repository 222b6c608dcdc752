/*
 * NetworkImageView that carries three extra per-view values, set and read through getters and
 * setters: isShare (default 1), url, and bannerId (default 0). Nothing in this class uses them to
 * load or draw an image.
 */
package com.sz.p2p.pjb.custom;

import android.content.Context;
import android.util.AttributeSet;

import com.sz.p2p.pjb.network.toolbox.NetworkImageView;

/**
 *  自定义网络图片
 */
public class MyNetWorkImageView extends NetworkImageView
{
    private int isShare = 1;
    private String url;
    private int bannerId = 0;


    public MyNetWorkImageView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    public MyNetWorkImageView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public MyNetWorkImageView(Context context)
    {
        super(context);
    }

    public int getIsShare()
    {
        return isShare;
    }

    public void setIsShare(int isShare)
    {
        this.isShare = isShare;
    }

    public String getUrl()
    {
        return url;
    }

    public void setUrl(String url)
    {
        this.url = url;
    }

    public int getBannerId()
    {
        return bannerId;
    }

    public void setBannerId(int bannerId)
    {
        this.bannerId = bannerId;
    }
}
