/*
 * Lists investment detail records in an Android list view, one row per entry showing its amount
 * and date. Rows use the view-holder pattern: a recycled row keeps its two TextViews in its tag,
 * so getView looks them up only when it inflates a new row. setRecords swaps in a new list and
 * asks the list view to redraw.
 */
package com.sz.p2p.pjb.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sz.p2p.pjb.R;
import com.sz.p2p.pjb.entity.InvestDetailsRecordEntity;

import java.util.ArrayList;

public class InvestDetailsRecordAdapter extends BaseAdapter {
    private LayoutInflater inflater;

    private ArrayList<InvestDetailsRecordEntity> records = new ArrayList<InvestDetailsRecordEntity>();

    class InvestDetailsHolder {
        TextView amountView;

        TextView timeView;

    }

    /**
     * The list is kept by reference and is not copied. It must be non-null because getCount reads
     * its size.
     */
    public InvestDetailsRecordAdapter( ArrayList<InvestDetailsRecordEntity> records, Context context) {
        super();
        inflater = LayoutInflater.from(context);
        this.records = records;
    }

    public void setRecords(ArrayList<InvestDetailsRecordEntity> records) {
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
        InvestDetailsHolder holder;
        if (convertView == null) {
            // With a null parent, the layout_ attributes on the layout's root element are not
            // applied.
            convertView = inflater.inflate(R.layout.item_invest_details_records, null);
            holder = new InvestDetailsHolder();
            holder.amountView = (TextView) convertView.findViewById(R.id.item_invest_details_amountTv);
            holder.timeView = (TextView) convertView.findViewById(R.id.item_invest_details_timeTv);
            convertView.setTag(holder);
        } else {
            holder = (InvestDetailsHolder) convertView.getTag();
        }
        InvestDetailsRecordEntity invest = records.get(pos);
        holder.amountView.setText(invest.getAmount());
        holder.timeView.setText(invest.getDate());
        return convertView;
    }

}
