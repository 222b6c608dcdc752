/*
 * Shows coupons in a list where only coupons flagged as selected are restyled red, with a check
 * image and a visible icon. getView inflates a new row on every call instead of reusing
 * convertView. Rows that are not selected therefore keep the layout's default look, and no reset
 * branch is needed. Only the end date is written from the entity; the other text views are left as
 * inflated.
 */
package com.sz.p2p.pjb.adapter.lbb;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sz.p2p.pjb.R;
import com.sz.p2p.pjb.entity.YhqEntity;

import java.util.ArrayList;

/**
 * 类描述：理保宝-优惠券列表
 */
public class CouponListAdapter extends BaseAdapter{
    /**
     * A holder is built for each row and stored as the tag, though this adapter never reads it
     * back.
     */
    class ViewHolder{
        LinearLayout itemLayout;
        LinearLayout leftLayout;
        TextView label1View;
        TextView value1View;
        TextView label2View;
        TextView value2View;
        TextView label3View;
        TextView expiredView;
        ImageView iconView;
    }

    private Context context;
    private ArrayList<YhqEntity> coupons = null;

    /**
     * The list may be null; getCount then reports zero rows.
     */
    public CouponListAdapter(ArrayList<YhqEntity> coupons,final Context context){
        this.coupons = coupons;
        this.context = context;
    }


    public void setCoupons(ArrayList<YhqEntity> list){
        coupons = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount(){
        return coupons == null?0:coupons.size();
    }

    @Override
    public Object getItem(final int position){
        // Requires a non-null list.
        return coupons.get(position);
    }

    @Override
    public long getItemId(final int position){
        return position;
    }

    @Override
    public View getView(final int position,View convertView,ViewGroup parent){
        // convertView is ignored; every call inflates item_lbb_coupon afresh.
        View view = View.inflate(context,R.layout.item_lbb_coupon,null);

        ViewHolder holder = new ViewHolder();
        holder.label1View = (TextView)view.findViewById(R.id.tv_lbb_1);
        holder.value1View = (TextView)view.findViewById(R.id.tv_lbb_1_1);
        holder.label2View = (TextView)view.findViewById(R.id.tv_lbb_2);
        holder.value2View = (TextView)view.findViewById(R.id.tv_lbb_2_2);
        holder.label3View = (TextView)view.findViewById(R.id.tv_lbb_3);
        holder.expiredView = (TextView)view.findViewById(R.id.tv_lbb_expiredTime);
        holder.iconView = (ImageView)view.findViewById(R.id.iv_icon);
        holder.itemLayout = (LinearLayout)view.findViewById(R.id.ll_lbb_item);
        holder.leftLayout = (LinearLayout)view.findViewById(R.id.ll_lbb_item_left);
        view.setTag(holder);

        YhqEntity item = coupons.get(position);

        // 选中状态
        if (item.isIfSelected()) {
            holder.label1View.setTextColor(context.getResources().getColor(R.color.textcolor_61656c));
            holder.value1View.setTextColor(context.getResources().getColor(R.color.textcolor_c83639));
            holder.label2View.setTextColor(context.getResources().getColor(R.color.textcolor_61656c));
            holder.value2View.setTextColor(context.getResources().getColor(R.color.textcolor_c83639));
            holder.label3View.setTextColor(context.getResources().getColor(R.color.textcolor_61656c));
            holder.expiredView.setTextColor(context.getResources().getColor(R.color.textcolor_c83639));
            holder.iconView.setVisibility(View.VISIBLE);
            holder.itemLayout.setBackgroundResource(R.drawable.lbb_item_coupon_red_selector);
            holder.leftLayout.setBackgroundResource(R.mipmap.icon_lbb_checked);
        }

        holder.expiredView.setText(item.getEndDate());
        return view;
    }
}
