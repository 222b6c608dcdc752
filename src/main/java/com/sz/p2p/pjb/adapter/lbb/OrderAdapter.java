/*
 * Binds order records to rows with a status label, unread red dot, product name, end date and
 * amount, reusing rows through a tagged ViewHolder. Each bind adds fixed Chinese prefixes to the
 * end date and amount, and maps the numeric order status to a string resource. Every widget is
 * written on each bind, so a recycled row is fully overwritten.
 */
package com.sz.p2p.pjb.adapter.lbb;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sz.p2p.pjb.R;
import com.sz.p2p.pjb.entity.LbbOrderEntity;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 类描述：理保宝-投资记录列表
 */
public class OrderAdapter extends BaseAdapter{
    class ViewHolder{
        TextView statusView;
        View redDot;
        TextView nameView;
        TextView endDateView;
        TextView amountView;
    }

    private Context context;
    private List<LbbOrderEntity> orders;

    /**
     * Always two decimals with thousands grouping: 1234.5 gives "1,234.50" and 0.5 gives "0.50".
     */
    private DecimalFormat amountFormat = null;


    public OrderAdapter(final Context context,List<LbbOrderEntity> orders){
        this.context = context;
        this.orders = orders;

        amountFormat = new DecimalFormat("#,##0.00");
    }


    public void setOrders(List<LbbOrderEntity> orders){
        this.orders = orders;

        this.notifyDataSetChanged();
    }

    @Override
    public int getCount(){
        return orders == null?0:orders.size();
    }

    @Override
    public Object getItem(final int position){
        // Always returns null; the order objects are reached only through the list passed in.
        return null;
    }

    @Override
    public long getItemId(final int position){
        return position;
    }

    @Override
    public View getView(final int position,View convertView,ViewGroup parent){

        ViewHolder holder = null;
        if (convertView == null) {
            convertView = View.inflate(context,R.layout.item_lbb_list_detail,null);
            holder = new ViewHolder();
            holder.statusView = (TextView)convertView.findViewById(R.id.tv_lbb_status);
            holder.nameView = (TextView)convertView.findViewById(R.id.tv_lbb_name);
            holder.endDateView = (TextView)convertView.findViewById(R.id.tv_lbb_end_date);
            holder.amountView = (TextView)convertView.findViewById(R.id.tv_lbb_amount);
            holder.redDot = (View) convertView.findViewById(R.id.iv_red_dot);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder)convertView.getTag();
        }

        LbbOrderEntity order = orders.get(position);
        // 未读时显示小红点
        if(order.isNew()){
            holder.redDot.setVisibility(View.VISIBLE);
        }else{
            holder.redDot.setVisibility(View.GONE);
        }
        holder.nameView.setText(order.getProductName());

        String endDate = "截止日期：";
        endDate += order.getEndTime();
        holder.endDateView.setText(endDate);

        // With an amount of 1234.5 the text reads 安慰金：1,234.50元.
        String amount = "安慰金：";
        amount += amountFormat.format(order.getAmount());
        amount += "元";

        holder.amountView.setText(amount);

        int res = 0;
        // Statuses 2 and 3 share the checking label; 0, 1 and any value not listed show the joined
        // label.
        switch(order.getStatus()){
            case -3: // 已到账
                res = R.string.lbb_status_sended_money;
                break;
            case -2: // 申请失败
                res = R.string.lbb_status_apply_fail;
                break;
            case -1: // 已失效
                res = R.string.lbb_status_invalid;
                break;
            case 0:
                res = R.string.lbb_status_joined;
                break;
            case 2:
                res = R.string.lbb_status_checking;
                break;
            case 3:
                res = R.string.lbb_status_checking;
                break;
            default:
                res = R.string.lbb_status_joined;
                break;
        }
        holder.statusView.setText(res);

        return convertView;
    }

}
