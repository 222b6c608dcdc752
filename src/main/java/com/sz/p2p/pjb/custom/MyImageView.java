/*
 * ImageView that keeps its own reference to the bitmap or drawable set through setMyBitmap or
 * setMyDrawable, so releaseResources can detach and recycle them. It also clears its image if
 * drawing throws.
 */
package com.sz.p2p.pjb.custom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class MyImageView extends ImageView
{
    public Bitmap bitmap;
    public Drawable drawable;

    public MyImageView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public MyImageView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    public MyImageView(Context context)
    {
        super(context);
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        try
        {
            // Any exception thrown while drawing is caught and the image is cleared, so the view
            // draws nothing instead of failing.
            super.onDraw(canvas);
        }
        catch (Exception e)
        {
            setMyDrawable(null);
        }
    }

    public void setMyBitmap(Bitmap bm)
    {
        // A null bitmap clears the image but leaves the earlier bitmap field in place, and
        // releaseResources can still recycle it.
        if (bm != null)
        {
            this.bitmap = bm;
            this.setImageBitmap(bitmap);
        }
        else
        {
            this.setImageDrawable(null);
        }
    }

    public void releaseResources()
    {
        if (bitmap != null && !bitmap.isRecycled())
        {
            // The image is detached before recycling so the view never draws a recycled bitmap.
            this.setImageBitmap(null);
            bitmap.recycle();
            bitmap = null;
        }
        releaseDrawable();
        System.gc();
    }

    public void releaseDrawable()
    {
        if (drawable != null)
        {
            // Removing the callback unlinks the drawable from this view before the reference is
            // dropped.
            drawable.setCallback(null);
            this.setImageDrawable(null);
            drawable = null;
        }
    }

    public void setMyDrawable(Drawable p_drawable)
    {
        if (p_drawable == null)
        {
            this.setImageDrawable(null);
        }
        else
        {
            drawable = p_drawable;
            this.setImageDrawable(drawable);
        }
    }

}
