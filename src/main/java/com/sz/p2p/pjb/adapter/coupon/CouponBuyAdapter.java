/*
 * Feeds a coupon picker list: one bordered row per coupon, then one extra income row, so there is
 * always one more row than there are coupons. Callers load coupons with setCoupons, set the income
 * text with setIncome and move the highlight with setSelectedIndex. Only setCoupons refreshes the
 * list; after the other two setters the caller must call notifyDataSetChanged before the change
 * shows. getView sends the position past the last coupon to the income layout and every earlier
 * position to a coupon layout whose border and check icon follow selectedIndex.
 */
package com.sz.p2p.pjb.adapter.coupon;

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
 * 类描述：优惠券
 */
public class CouponBuyAdapter extends BaseAdapter{
    private Context context;

    private ArrayList<YhqEntity> coupons = null;
    /**
     * Stays -1 until the first setCoupons moves it to 0; later loads keep whatever index was
     * already set.
     */
    private int selectedIndex = -1;// 选中的优惠券index

    private String incomeMoney = "";
    private String incomeRate = "";

    public CouponBuyAdapter(final Context context){
        this.context = context;
    }

    public void setSelectedIndex(int position){
        selectedIndex = position;
    }

    public int getSelectedIndex(){
        return selectedIndex;
    }

    public void setIncome(String money,String rate){
        incomeMoney = money;
        incomeRate = rate;
    }

    public void setCoupons(ArrayList<YhqEntity> list){
        coupons = list;
        if (selectedIndex == -1)
            selectedIndex = 0;// 默认选中第一个
        notifyDataSetChanged();
    }

    @Override
    public int getCount(){
        // A null or empty list gives no rows at all, not even the income row; otherwise 3 coupons
        // give 4 rows, with the income row at position 3.
        return (coupons == null || coupons.isEmpty())?0:coupons.size()+1;
    }

    @Override
    public long getItemId(final int position){
        return position;
    }

    @Override
    public Object getItem(int position){
        // Returns the boxed position, not a coupon; the last row has no coupon to return.
        return position;
    }

    @Override
    public View getView(final int position,View convertView,ViewGroup parent){
        // The income row sits at the position just past the last coupon and is inflated fresh on
        // every call.
        if (coupons == null || position == coupons.size()) {
            convertView = View.inflate(context,R.layout.item_yhq_buy_income,null);

            TextView moneyTextView = (TextView)convertView.findViewById(R.id.tv_add_income_money);
            TextView rateTextView = (TextView)convertView.findViewById(R.id.tv_add_income_rate);
            rateTextView.setText(incomeRate);
            // An income of exactly "+0元" hides the money block and the rate's leading icon, so
            // only the rate text is left.
            if ("+0元".equals(incomeMoney)) {
                rateTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                convertView.findViewById(R.id.ll_add_income).setVisibility(View.GONE);
                // getCount() exceeds 1 only when a coupon row sits above; the rate line then gets
                // a 12dp top margin, e.g. 24px at density 2.0.
                if (getCount() > 1) {
                    View view = convertView.findViewById(R.id.ll_add_income_rate);
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
                    params.topMargin = (int) (12 * this.context.getResources().getDisplayMetrics().density);
                    view.setLayoutParams(params);
                }
            } else {
                moneyTextView.setText(incomeMoney);
                rateTextView.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_yhq_hui, 0, 0, 0);
            }

            return convertView;
        }
        // A recycled view is reused only when its id is ll_yhq_buy_item; any other view is
        // replaced by a fresh inflate so the lookups below find the coupon widgets.
        if (convertView == null || convertView.getId() != R.id.ll_yhq_buy_item){
            convertView = View.inflate(context,R.layout.item_yhq_buy_detail,null);
        }
        TextView mtv_title = (TextView)convertView.findViewById(R.id.tv_title);
        TextView mtv_valid_date = (TextView)convertView.findViewById(R.id.tv_valid_date);
        ImageView mCheck = (ImageView)convertView.findViewById(R.id.iv_check);
        YhqEntity item = coupons.get(position);
        mtv_title.setText(context.getString(R.string.title_yhq_amount_name,item.getAmount(),item.getTypeName()));
        mtv_valid_date.setText(context.getString(R.string.title_yhq_invalid_date,item.getStartDate(),item.getEndDate()));
        // Both branches set the border and the icon, so a recycled row never keeps the selection
        // look of the row it showed before.
        if (position == selectedIndex){
            convertView.setBackgroundResource(R.drawable.yhq_buy_bg_border_blue);
            mCheck.setImageResource(R.mipmap.btn_check_selected);
        }else{
            convertView.setBackgroundResource(R.drawable.yhq_buy_bg_border_black);
            mCheck.setImageResource(R.mipmap.btn_check_default);
        }
        return convertView;
    }
}
