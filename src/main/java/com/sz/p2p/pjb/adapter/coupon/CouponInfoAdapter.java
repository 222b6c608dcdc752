/*
 * Renders coupon detail rows in one of two looks fixed at construction: status 0 gives the usable
 * style, and any other value gives the greyed unusable style. Rows are recycled through a
 * ViewHolder stored in the view's tag. The greyed colors and backgrounds are applied only when a
 * row is first inflated, which holds because status never changes after the constructor. Each bind
 * branches on coupon type: type 1 hides the amount, title, condition and new icon, while other
 * types show them and build colored spans. Every type fills in platform, product type and end
 * date.
 */
package com.sz.p2p.pjb.adapter.coupon;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sz.p2p.pjb.R;
import com.sz.p2p.pjb.entity.YhqEntity;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * 类描述：优惠券
 */
public class CouponInfoAdapter extends BaseAdapter{

    /**
     * Holds the widgets looked up once per inflated row, so reused rows skip findViewById.
     */
    class ViewHolder{
        View leftBar;
        TextView titleView;
        TextView amountView;
        TextView conditionView;
        TextView platformView;
        TextView typeView;
        TextView validDateView;
        ImageView iconView;
    }

    private Context context;
    private ArrayList<YhqEntity> coupons = null;

    private int status = 0;// 状态，0：代表可用，其他：代表不可用


    /**
     * Text color for usable rows. usedColor is the counterpart for unusable rows, and redColor
     * marks the required investment amount in usable rows.
     */
    private int normalColor;
    private int usedColor;
    private int redColor;

    private DecimalFormat amountFormat = null;
    /**
     * Pixel size of the ￥ sign, converted from 18sp in the constructor; at a scale factor of 2.0
     * this is 36.
     */
    private int amountTextSize;

    public CouponInfoAdapter(ArrayList<YhqEntity> coupons,final Context context,int status){
        this.coupons = coupons;
        this.context = context;
        this.status = status;

        normalColor = Color.parseColor("#555555");
        usedColor = Color.parseColor("#565656");
        redColor = Color.parseColor("#d0112d");
        amountTextSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, this.context.getResources().getDisplayMetrics());
        // Groups thousands with no decimals, so 10000 becomes "10,000".
        amountFormat = new DecimalFormat("#,###");
    }


    /**
     * Replaces the list and redraws; the status and styling chosen in the constructor stay as they
     * were.
     */
    public void setCoupons(ArrayList<YhqEntity> coupons){
        this.coupons = coupons;
        notifyDataSetChanged();
    }

    @Override
    public int getCount(){
        return coupons == null?0:coupons.size();
    }

    @Override
    public long getItemId(final int position){
        return position;
    }

    @Override
    public Object getItem(int position){
        // Needs a non-null list, unlike getCount, which treats null as empty.
        return coupons.get(position);
    }

    @Override
    public View getView(final int position,View convertView,ViewGroup parent){
        ViewHolder holder;
        if (convertView == null){
            convertView = View.inflate(context,R.layout.item_yhq_info_detail,null);
            holder = new ViewHolder();
            holder.titleView = (TextView)convertView.findViewById(R.id.tv_yhq_title);
            holder.amountView = (TextView)convertView.findViewById(R.id.tv_yhq_money);
            holder.conditionView = (TextView)convertView.findViewById(R.id.tv_yhq_use_condition);
            holder.platformView = (TextView)convertView.findViewById(R.id.tv_yhq_use_platform);
            holder.typeView = (TextView)convertView.findViewById(R.id.tv_yhq_use_type);
            holder.validDateView = (TextView)convertView.findViewById(R.id.tv_yhq_valid_date_right);
            holder.iconView = (ImageView)convertView.findViewById(R.id.iv_icon);
            holder.leftBar = convertView.findViewById(R.id.ll_yhq_item_left);
            convertView.setTag(holder);

            //不可用时使用黑色样式显示
            if (status != 0) {
                // These greyed styles are set once at inflate time and never undone. Because
                // status is the same for every row of this adapter, recycled rows keep the correct
                // look.
                View contentView = convertView.findViewById(R.id.ll_yhq_item);
                contentView.setBackgroundResource(R.drawable.yhq_item_border_black_selector);

                ImageView iconNew = (ImageView) convertView.findViewById(R.id.iv_icon);
                iconNew.setImageResource(R.mipmap.yhq_new_black);

                TextView tv_yhq_valid_date_left = (TextView) convertView.findViewById(R.id.tv_yhq_valid_date_left);
                tv_yhq_valid_date_left.setTextColor(context.getResources().getColor(R.color.color_non_buying));

                holder.titleView.setTextColor(context.getResources().getColor(R.color.textcolor_565656));
                holder.amountView.setTextColor(context.getResources().getColor(R.color.textcolor_565656));
            }
        }else{
            holder = (ViewHolder)convertView.getTag();
        }

        YhqEntity item = coupons.get(position);

        // Chosen once per bind and reused for the condition, platform and type spans below.
        int textColor = status == 0?normalColor:usedColor;

        // Type 1 rows keep only platform, type and date. Holders are reused across types, so the
        // other branch sets each of these widgets back to VISIBLE.
        if (item.getType() == 1) {
            int backgroundResource;
            if (status != 0) {
                backgroundResource = R.mipmap.icon_lbb_used;
            } else {
                backgroundResource = R.mipmap.icon_lbb_usable;
            }
            holder.leftBar.setBackgroundResource(backgroundResource);

            holder.conditionView.setVisibility(View.GONE);
            holder.titleView.setVisibility(View.GONE);
            holder.amountView.setVisibility(View.GONE);
            holder.iconView.setVisibility(View.GONE);

        } else {
            // The new icon shows only for new coupons that are not type 1.
            if (item.getIsNew()){
                holder.iconView.setVisibility(View.VISIBLE);
            }else{
                holder.iconView.setVisibility(View.GONE);
            }

            int backgroundResource;
            if (status != 0) {
                backgroundResource = R.color.textcolor_cfcdcb;
            } else {
                backgroundResource = R.color.textcolor_fcddd1;
            }
            holder.leftBar.setBackgroundResource(backgroundResource);

            holder.conditionView.setVisibility(View.VISIBLE);
            holder.titleView.setVisibility(View.VISIBLE);
            holder.amountView.setVisibility(View.VISIBLE);

            holder.titleView.setText(item.getTypeName());

            // Only the first character, the ￥ sign, gets the absolute size; the digits keep the
            // TextView's own size. For "￥50" the span covers index 0 to 1.
            SpannableString ms = new SpannableString("￥" + item.getAmount());
            ms.setSpan(new AbsoluteSizeSpan(amountTextSize), 0, 1,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.amountView.setText(ms);

            // 使用条件
            String useCondition = amountFormat.format(item.getUsageInvestAmount());
            final String strUseCondition = this.context.getString(R.string.title_yhq_use_condition, useCondition);
            final SpannableString styledText = new SpannableString(strUseCondition);
            // The offsets assume the formatted condition string has at least five leading label
            // characters. Characters from index 5 to the end take the row's text color.
            styledText.setSpan(new ForegroundColorSpan(textColor), 5, styledText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            if (status == 0)// 只有可用时才需要将条件中的金额用红色标示
                styledText.setSpan(new ForegroundColorSpan(redColor), 6, 6 + useCondition.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.conditionView.setText(styledText);
        }

        // 使用平台
        final String strUsePlatform = this.context.getString(R.string.title_yhq_use_platform, item.getUsageTerminalStr());
        final SpannableString styledPlatformText = new SpannableString(strUsePlatform);
        // Uses the same index-5 split as the condition line: text from offset 5 onward takes the
        // row color.
        styledPlatformText.setSpan(new ForegroundColorSpan(textColor),5,styledPlatformText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        holder.platformView.setText(styledPlatformText);

        // 使用类型
        final String strUseType = this.context.getString(R.string.title_yhq_use_type, item.getUsageProdStr());
        final SpannableString styledTypeText = new SpannableString(strUseType);
        styledTypeText.setSpan(new ForegroundColorSpan(textColor),5,styledTypeText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        holder.typeView.setText(styledTypeText);

        // Only the end date is shown; the start date is not used in this row.
        holder.validDateView.setText(item.getEndDate());

        return convertView;
    }

}
