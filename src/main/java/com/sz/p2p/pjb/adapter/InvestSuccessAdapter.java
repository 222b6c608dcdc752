/*
 * Lists a user's investments with the view-holder pattern, showing title, received interest,
 * principal, annual rate, a status label with a date line and an optional extra-profit label.
 * Status values 2 and 3 show as bidding with the deadline in days, and all others as earning with
 * the repay date; the status also picks the text colours. Interest and rate go through a "0.00"
 * DecimalFormat, so they always show two decimals.
 */
package com.sz.p2p.pjb.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sz.p2p.pjb.R;
import com.sz.p2p.pjb.entity.InvestSucessEntity;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class InvestSuccessAdapter extends BaseAdapter {
    private LayoutInflater inflater;

    private DecimalFormat format;

    private Context context;

    private ArrayList<InvestSucessEntity> records = new ArrayList<InvestSucessEntity>();

    class InvestSuccessHolder {
        TextView titleView;

        TextView profitView;

        TextView principleView;

        TextView rateView;

        TextView timeTagView;
        TextView statusView;
        //额外收益标签
        TextView extraProfitView;

    }

    public InvestSuccessAdapter( ArrayList<InvestSucessEntity> records, Context context) {
        super();
        inflater = LayoutInflater.from(context);
        this.records = records;
        this.context = context;
        format = new DecimalFormat("0.00");
    }

    public void setRecords(ArrayList<InvestSucessEntity> records) {
        this.records = records;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return records.size();
    }

    @Override
    public Object getItem(int position) {
        return records.get(position);
    }

    @Override
    public long getItemId(int position) {
        return records.get(position).hashCode();
    }

    @Override
    public View getView(int pos, View convertView, ViewGroup parent) {
        InvestSuccessHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_invest_records_successed, null);
            holder = new InvestSuccessHolder();
            holder.titleView = (TextView) convertView.findViewById(R.id.item_myinvestTitleTv);
            holder.profitView = (TextView) convertView.findViewById(R.id.item_myivest_profitTv);
            holder.principleView = (TextView) convertView.findViewById(R.id.item_myivest_principleTv);
            holder.rateView = (TextView) convertView.findViewById(R.id.item_myinvest_annualRateTv);
            holder.timeTagView = (TextView) convertView.findViewById(R.id.item_myinvest_timeTagTv);
            holder.statusView = (TextView) convertView.findViewById(R.id.tv_status);
            holder.extraProfitView = (TextView) convertView.findViewById(R.id.tv_extra_profit);
            //动态设计margin和left
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.extraProfitView.getLayoutParams();
            // Indents the extra-profit label by the width of the "收益 : " prefix, measured with the
            // profit view's paint. This runs once per inflated row, not on every bind.
            params.leftMargin = (int) holder.profitView.getPaint().measureText("收益 : ");
            holder.extraProfitView.setLayoutParams(params);
            convertView.setTag(holder);
        } else {
            holder = (InvestSuccessHolder) convertView.getTag();
        }
        InvestSucessEntity invest = records.get(pos);
        holder.titleView.setText(invest.getBorrowTitle());
        // Double.parseDouble throws on a null or non-numeric string. This line and the rate line
        // sit outside the try block, so such a value escapes getView. Example: "3.5" shows as "收益
        // : 3.50元".
        holder.profitView.setText("收益 : " + format.format(Double.parseDouble(invest.getRecievedInterest())) + "元");
        // The principal is shown as returned, without the two-decimal format.
        holder.principleView.setText("本金 : " + invest.getInvestAmount() + "元");        
        //保留2位小数
        holder.rateView.setText("年化收益率 : " + format.format(Double.parseDouble(invest.getAnnualRate())) + "%");
        //增加额外收益
        if(invest.getExtraProfit()>0)
        {
            // Extra profit is appended as is after a plus sign. A zero or negative value hides the
            // label, which matters because a recycled row may still be showing it.
            holder.extraProfitView.setVisibility(View.VISIBLE);
            holder.extraProfitView.setText("+"+invest.getExtraProfit()+" (额外)");
        }
        else
            holder.extraProfitView.setVisibility(View.GONE);
            
        // Any exception while setting the status texts and colours is printed and swallowed, and
        // the row keeps whatever was set before the failure.
        try
        {
            // Default colour for every text view. It is replaced by the darker 61646d only for
            // statuses 2 and 3.
            int textColor=context.getResources().getColor(R.color.textcolor_b4b4b4);
            if(invest.getStatus()==2||invest.getStatus()==3)
            {
                holder.statusView.setText("投标中");
                holder.timeTagView.setText(context.getString(R.string.my_invest_deadline)+invest.getDeadline()+"天");
                textColor=context.getResources().getColor(R.color.textcolor_61646d);
                holder.extraProfitView.setTextColor(context.getResources().getColor(R.color.textcolor_941f1f));
            }
            else
            {
                holder.statusView.setText("收益中");
                holder.timeTagView.setText(context.getString(R.string.my_invest_repay)+invest.getRepayDate());
                // The extra-profit colour is set in both branches, so a recycled row never keeps
                // the other status's colour.
                holder.extraProfitView.setTextColor(context.getResources().getColor(R.color.textcolor_b4b4b4));
            }           
            holder.titleView.setTextColor(textColor);
            holder.profitView.setTextColor(textColor);
            holder.principleView.setTextColor(textColor);
            holder.rateView.setTextColor(textColor);
            holder.timeTagView.setTextColor(textColor);
            holder.statusView.setTextColor(textColor);
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }
        return convertView;
    }

}
