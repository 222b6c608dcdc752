/*
 * Shows two kinds of investment product in one list: WzbInvestEntity items use one row layout, and
 * every other item is cast to InvestEntity and uses another. topIndex and lastIndex, which
 * setItems sets together, decide which row shows a top tag and which rows hide their dashed bottom
 * line. getView inflates a fresh row on every call instead of reusing convertView, because a
 * recycled row may come from the other layout.
 */
package com.sz.p2p.pjb.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sz.p2p.pjb.R;
import com.sz.p2p.pjb.custom.DashedLineView;
import com.sz.p2p.pjb.entity.InvestEntity;
import com.sz.p2p.pjb.entity.WzbInvestEntity;
import com.sz.p2p.pjb.utils.CommonUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * 定期/智能投资列表适配器
 */
public class InvestListAdapter extends BaseAdapter
{
    /**
     * Holds a mix of WzbInvestEntity and InvestEntity objects. Any other type makes getView throw
     * a ClassCastException.
     */
    private ArrayList<Object> items;
    
    /**
     * Position whose InvestEntity row shows the top tag. A WzbInvestEntity row at topIndex - 1
     * hides its dashed line, and with the default of 0 no row sits at position -1, so every Wzb
     * row keeps its line.
     */
    private int topIndex = 0;
    
    /**
     * Equals the list size after setItems, so the last InvestEntity row hides its dashed line. It
     * stays 0 until setItems is first called, and until then no row hides its line.
     */
    private int lastIndex = 0;
    
    private DecimalFormat format;
    
    private Context context;
    
    private LayoutInflater inflater;
    /**
     * @param items 数据项
     * @param context
     */
    public InvestListAdapter(ArrayList<Object> items, Context context)
    {
        super();
        this.items = items;
        this.context = context;
        inflater = LayoutInflater.from(this.context);
        // "#.00" always prints two decimals but drops a zero integer part, so 8.5 becomes "8.50"
        // and 0.5 becomes ".50".
        format = new DecimalFormat("#.00");
    }
    
    /**
     * Replaces the list by reference and recomputes lastIndex from its size, so items must not be
     * null. Example: 6 items with topIndex 2 tag position 2 and hide the line on position 5, and
     * on position 1 if that row is a Wzb row.
     */
    public void setItems(ArrayList<Object> items, int topIndex)
    {
        this.items = items;
        this.topIndex = topIndex;
        this.lastIndex = items.size();
        this.notifyDataSetChanged();
    }
    
    /*
     * (non-Javadoc)
     * 
     * @see android.widget.Adapter#getCount()
     */
    @Override
    public int getCount()
    {
        return items.size();
    }
    
    /*
     * (non-Javadoc)
     * 
     * @see android.widget.Adapter#getItem(int)
     */
    @Override
    public Object getItem(int position)
    {
        return items.get(position);
    }
    
    /*
     * (non-Javadoc)
     * 
     * @see android.widget.Adapter#getItemId(int)
     */
    @Override
    public long getItemId(int position)
    {
        return items.get(position).hashCode();
    }
    
    /*
     * (non-Javadoc)
     * 
     * @see android.widget.Adapter#getView(int, android.view.View, android.view.ViewGroup)
     */
    @Override
    public View getView(int pos, View convertView, ViewGroup parent)
    {
        Object _item = getItem(pos);
        if (_item instanceof WzbInvestEntity)
        {
            convertView = inflater.inflate(R.layout.item_wzb_invests_finance, null);
            TextView cycleTv = (TextView) convertView.findViewById(R.id.wzbTitleTv);
            TextView minTv = (TextView) convertView.findViewById(R.id.wzbMinProfitTv);
            TextView maxTv = (TextView) convertView.findViewById(R.id.wzbMaxProfitTv);
            TextView leftTv = (TextView) convertView.findViewById(R.id.wzbLeftTv);
            TextView deadlineTv = (TextView) convertView.findViewById(R.id.wzbDeadLineTv);
            TextView bankTv = (TextView) convertView.findViewById(R.id.wzbBankTv);
            DashedLineView borderLine = (DashedLineView) convertView.findViewById(R.id.dashedLineView);
            WzbInvestEntity wzbInvest = (WzbInvestEntity) _item;
            cycleTv.setText(wzbInvest.getTerm());
            bankTv.setText(wzbInvest.borrowBank);
            // The int cast truncates interest rates to whole numbers, so 7.9 shows as "7".
            minTv.setText(((int) wzbInvest.getLowInterest()) + "");
            maxTv.setText(((int) wzbInvest.getHighInterest()) + "");
            // The amount is truncated to an int, then formatted with commas and suffixed with 元.
            leftTv.setText(CommonUtils.formatWithCommas(((int) wzbInvest.canBuyInvestAmount) + "") + "元");
            deadlineTv.setText(wzbInvest.getDeadline() + "天");
            if (pos == topIndex - 1)
            {
                borderLine.setVisibility(View.GONE);
            }
            else
                borderLine.setVisibility(View.VISIBLE);
        }
        else
        {
            convertView = inflater.inflate(R.layout.item_invests_finance, null);
            RelativeLayout topRl = (RelativeLayout) convertView.findViewById(R.id.itemTopRl);
            TextView topTv = (TextView) convertView.findViewById(R.id.itemTopTv);
            TextView titleTextView = (TextView) convertView.findViewById(R.id.titleTv);
            TextView bankTextView = (TextView) convertView.findViewById(R.id.bankTv);
            TextView profitTextView = (TextView) convertView.findViewById(R.id.profitTv);
            TextView leftTextView = (TextView) convertView.findViewById(R.id.leftTv);
            TextView deadLineTextView = (TextView) convertView.findViewById(R.id.deadLineTv);
            DashedLineView borderLine = (DashedLineView) convertView.findViewById(R.id.dashedLineView);
            if(pos==topIndex){
                topRl.setVisibility(View.VISIBLE);
                topTv.setBackgroundResource(R.mipmap.fixed_invest_tag_iv);
            }
            else{
                topRl.setVisibility(View.GONE);
                topTv.setBackgroundDrawable(null);
            }
            InvestEntity invest = (InvestEntity) _item;
            titleTextView.setText(invest.getBorrowTitle());
            bankTextView.setText(invest.getBorrowBank());
            profitTextView.setText(format.format(invest.getAnnualYield()));
            leftTextView.setText(CommonUtils.formatWithCommas(invest.getRemaining() + "") + "元");
            deadLineTextView.setText(invest.getDuration() + "天");
            if (pos == lastIndex - 1)
                borderLine.setVisibility(View.GONE);
            else
                borderLine.setVisibility(View.VISIBLE);
        }
        return convertView;
    }
    
}
