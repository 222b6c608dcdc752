/*
 * Binds home-page banner entries to list rows. Each row loads its picture through the shared
 * ImageLoader, and activity entries also show a rate title plus either a live countdown or a
 * status text. BannerHandler lowers each entity's remainTime once a second, and getView starts
 * each row's CountDownTimer from that current value, so a row bound again later resumes at the
 * right point. While the static animationDone flag is false, rows bound at or after the previous
 * position scale in.
 */
package com.sz.p2p.pjb.adapter;

import android.content.Context;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sz.p2p.pjb.PjbApplication;
import com.sz.p2p.pjb.R;
import com.sz.p2p.pjb.entity.MainPageBannerEntity_V3_0;
import com.sz.p2p.pjb.network.toolbox.ImageLoader;
import com.sz.p2p.pjb.network.toolbox.NetworkImageView;
import com.sz.p2p.pjb.utils.CommonUtils;
import com.sz.p2p.pjb.utils.RequestManager;

import java.util.ArrayList;

public class MainBannerAdapter extends BaseAdapter
{
    /**
     * Package-visible so BannerHandler can decrement remainTime directly.
     */
    ArrayList<MainPageBannerEntity_V3_0> entities;
    
    private LayoutInflater inflater;
    
    ImageLoader imageLoader;
    
    Context context;
    
    /**
     * Position of the row bound last. getView compares against it to tell whether rows are being
     * revealed in forward order.
     */
    private int lastPosition = 0;
    
    /**
     * Static, so every instance shares it. setEntities sets it back to true, which turns the scale
     * animation off.
     */
    public static boolean animationDone = true;
    
    // counts down each entity's remaining time once a second
    Handler handler = new BannerHandler(this);
    
    public MainBannerAdapter(ArrayList<MainPageBannerEntity_V3_0> entities, Context context)
    {
        super();
        this.entities = entities;
        // Clearing any pending tick before posting a new one keeps a single chain of messages.
        // Otherwise each call would start another chain, and remainTime would fall faster than
        // once a second.
        handler.removeMessages(1);
        handler.sendEmptyMessageDelayed(1, 1000);
        this.context = context;
        inflater = LayoutInflater.from(context);
        imageLoader = RequestManager.getInstance(PjbApplication.instance).getNetwork();
    }
    
    public void setEntities(ArrayList<MainPageBannerEntity_V3_0> entities)
    {
        this.entities = entities;
        
        handler.removeMessages(1);
        handler.sendEmptyMessageDelayed(1, 1000);
        // A new list restarts the countdown chain and resets the animation position and flag.
        lastPosition = 0;
        animationDone = true;
        notifyDataSetChanged();
    }
    
    @Override
    public int getCount()
    {
        return entities.size();
    }
    
    @Override
    public Object getItem(int position)
    {
        return entities.get(position);
    }
    
    @Override
    public long getItemId(int position)
    {
        return entities.get(position).hashCode();
    }
    
    @Override
    public View getView(int pos, View convertView, ViewGroup parent)
    {
        MainPageBannerEntity_V3_0 entity = (MainPageBannerEntity_V3_0) getItem(pos);
        BannerHolder holder;
        if (convertView == null)
        {
            convertView = inflater.inflate(R.layout.item_mainpage_banner_v3_0, null);
            holder = new BannerHolder();
            holder.imageView = (NetworkImageView) convertView.findViewById(R.id.iv);
            holder.activityLayout = (LinearLayout) convertView.findViewById(R.id.activityLl);
            holder.activityTitleView = (TextView) convertView.findViewById(R.id.activityTitleTv);
            holder.countDownView = (TextView) convertView.findViewById(R.id.countDowntimeTv);
            convertView.setTag(holder);
        }
        else
        {
            holder = (BannerHolder) convertView.getTag();
            // A recycled row's old timer is cancelled so it cannot keep writing another entity's
            // countdown into this row.
            if (holder.timer != null)
                holder.timer.cancel();
        }
        // Example: remainTime 90 gives a 90000 ms timer that ticks each second. A timer is built
        // for every row but started only for activity entries with borrowStatus 1 or 8 and time
        // left.
        holder.timer = new BannerCountDownTimer(entity.remainTime * 1000, 1000, holder.countDownView);
        if (entity.isActivity == 1)
        {
            holder.activityLayout.setVisibility(View.VISIBLE);
            holder.activityTitleView.setText(entity.annualRate + "% 手机专享");
            // Status 1 or 8 counts down while time remains and otherwise reads 抢购中. Status 2
            // always reads 抢购中, and any other status shows the sold-out message.
            if (entity.borrowStatus == 1 || entity.borrowStatus == 8)
            {
                if (entity.remainTime > 0)
                {
                    holder.timer.cancel();
                    holder.timer.start();
                }
                else
                {
                        holder.countDownView.setText("抢购中");
                }
            }
            else if (entity.borrowStatus == 2)
                holder.countDownView.setText("抢购中");
            else
                holder.countDownView.setText("卖完啦，下次早点来~~~");
        }
        else
            holder.activityLayout.setVisibility(View.GONE);
        String url = entity.picAddr;
        holder.imageView.setImageUrl(entity.picAddr, imageLoader);
        NetworkImageView target = holder.imageView;
        // A second request for the same URL reports to BannerImageCallback, which sets the
        // fallback background on this image view.
        imageLoader.get(url, new BannerImageCallback(this, target));
        
        if (!animationDone)
        {
            // Only rows at or beyond the previous position animate, scaling from 60% to full size
            // about their centre over 500 ms.
            if (pos >= lastPosition)
            {
                ScaleAnimation anim =
                    new ScaleAnimation(0.6f, 1.0f, 0.6f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f,
                        Animation.RELATIVE_TO_SELF, 0.5f);
                anim.setDuration(500);
                convertView.startAnimation(anim);
            }
        }
        lastPosition = pos;
        return convertView;
    }
    
    private void measureView(View child)
    {
        ViewGroup.LayoutParams params = child.getLayoutParams();
        if (params == null)
        {
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        
        int ws = ViewGroup.getChildMeasureSpec(0, 0, params.width);
        int hs = 0;
        int h = params.height;
        if (h > 0)
        {
            hs = View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY);
        }
        else
        {
            hs = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        }
        child.measure(ws, hs);
    }
    
    class BannerHolder
    {
        TextView activityTitleView, countDownView;
        
        NetworkImageView imageView;
        
        LinearLayout activityLayout;
        
        CountDownTimer timer;
    }
    
    class BannerCountDownTimer extends CountDownTimer
    {
        private TextView timeView;
        
        /**
         * @param millisInFuture
         * @param countDownInterval
         */
        public BannerCountDownTimer(long millisInFuture, long countDownInterval, TextView timeView)
        {
            super(millisInFuture, countDownInterval);
            this.timeView = timeView;
        }
        
        @Override
        public void onTick(long millisUntilFinished)
        {
            // Integer division drops the fraction, so 89600 ms left shows as 89 seconds.
            int time = (int) (millisUntilFinished / 1000);
            timeView.setText("开放倒计时 " + CommonUtils.formatDuration(time));
            
        }
        
        @Override
        public void onFinish()
        {
            // When the countdown ends, the row switches to 抢购中, the same text shown when
            // remainTime is already 0.
            timeView.setText("抢购中");
        }
        
    }
    
}
