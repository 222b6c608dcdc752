/*
 * Lists fund flow records with the view-holder pattern, showing each record's time, fund mode,
 * first-level mode and a signed amount. getView picks the sign and colour from whichever of
 * spending and income is non-zero, and treats anything below 0.0001 as zero.
 */
package com.sz.p2p.pjb.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sz.p2p.pjb.R;
import com.sz.p2p.pjb.entity.InvestRecordEntity;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class InvestRecordAdapter extends BaseAdapter {
    private LayoutInflater inflater;

    private DecimalFormat format;

    private Context context;

    private ArrayList<InvestRecordEntity> records = new ArrayList<InvestRecordEntity>();

    class InvestRecordHolder {
        TextView fundModeView;

        TextView amountView;

        TextView timeView;
        TextView typeView;

    }

    public InvestRecordAdapter( ArrayList<InvestRecordEntity> records, Context context) {
        super();
        inflater = LayoutInflater.from(context);
        this.records = records;
        this.context = context;
        // "0.00" keeps at least one integer digit and two decimals, so 1234.5 prints as "1234.50"
        // and 0.5 as "0.50".
        format = new DecimalFormat("0.00");
    }

    public void setRecords(ArrayList<InvestRecordEntity> records) {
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
        InvestRecordHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_invest_records, null);
            holder = new InvestRecordHolder();
            holder.fundModeView = (TextView) convertView.findViewById(R.id.fundModeTv);
            holder.amountView = (TextView) convertView.findViewById(R.id.amountTv);
            holder.timeView = (TextView) convertView.findViewById(R.id.fundTimeTv);
            holder.typeView = (TextView) convertView.findViewById(R.id.amountType);
            convertView.setTag(holder);
        } else {
            holder = (InvestRecordHolder) convertView.getTag();
        }
        // getItem returns Object, so the record is cast back. The typed list holds only
        // InvestRecordEntity.
        InvestRecordEntity invest = (InvestRecordEntity) getItem(pos);
        double spending = invest.getSpending();
        double income = invest.getIncome();

        // Income only: spending 0 and income 12.5 give "+12.50元" in topbar_red.
        if (spending < 0.0001 && income > 0.0001) {
            holder.amountView.setTextColor(context.getResources().getColor(R.color.topbar_red));
            holder.amountView.setText("+" + format.format(income) + "元");
        }
        // Spending only gets a minus sign in green_spending. When both values are above the
        // threshold, or both below it, neither branch runs and the amount keeps the text and
        // colour the row already had, from the layout or from a record bound earlier.
        if (spending > 0.0001 && income < 0.0001) {
            holder.amountView.setTextColor(context.getResources().getColor(R.color.green_spending));
            holder.amountView.setText("-" + format.format(spending) + "元");
        }
        holder.timeView.setText(invest.getRecordTime());
        holder.fundModeView.setText(invest.getFundMode());
        holder.typeView.setText(invest.getFundMode_level1());
        return convertView;
    }

}
