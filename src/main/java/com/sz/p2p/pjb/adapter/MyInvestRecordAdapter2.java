/*
 * Binds MyInvestRecordEntity objects to rows showing amount and invest time. The profit rate
 * appears as a percentage only when it is at least 0.01. Each record gets one inflated view per
 * contract. Each contract's link gets a MyInvestContractClickListener, which reads this adapter's
 * context and borrowId to open the protocol screen. Rows are recycled through a holder stored in
 * the view's tag.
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
import com.sz.p2p.pjb.entity.MyInvestContractEntity;
import com.sz.p2p.pjb.entity.MyInvestRecordEntity;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * 记录理财列表数据适配器
 * 
 */
public class MyInvestRecordAdapter2 extends BaseAdapter {
	/**
	 * The constructor replaces this empty default with its argument, so passing null makes
	 * getCount throw.
	 */
	private ArrayList<MyInvestRecordEntity> records = new ArrayList<MyInvestRecordEntity>();
	private LayoutInflater inflater;
	/**
	 * context and borrowId are package-private so MyInvestContractClickListener can read them.
	 */
	Context context;
	String borrowId;
	private DecimalFormat decimalFormat;

	public MyInvestRecordAdapter2(ArrayList<MyInvestRecordEntity> records, Context context,String borrowId) {
		inflater = LayoutInflater.from(context);
		this.records = records;
		this.context = context;
		this.borrowId = borrowId;
		decimalFormat = new DecimalFormat("0.00");
	}

	public void setRecords(ArrayList<MyInvestRecordEntity> records) {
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
	public View getView(int position, View convertView, ViewGroup parent) {
		MyInvestRecordViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_wzb_my_invest_details_records, null);
			holder = new MyInvestRecordViewHolder();
			holder.amountView = (TextView) convertView.findViewById(R.id.investAmountTv);
			holder.investTimeView = (TextView) convertView.findViewById(R.id.investTimeTv);
			holder.contractLayout = (LinearLayout) convertView.findViewById(R.id.contractLl);
			holder.profitRateView = (TextView) convertView.findViewById(R.id.profitRateTv);
			holder.profitRateLayout = (LinearLayout) convertView.findViewById(R.id.profitRateLl);

			convertView.setTag(holder);
		} else {
			holder = (MyInvestRecordViewHolder) convertView.getTag();
		}
		MyInvestRecordEntity record = (MyInvestRecordEntity) getItem(position);
		holder.amountView.setText(record.getInvestAmount() + "元");
		holder.investTimeView.setText(record.getInvestTime());
		// The rate is a fraction: 0.005 hides the rate row, while 0.085 shows "8.50%" after
		// multiplying by 100 and formatting to two decimals.
		if(record.getProfitRate()<0.01){
			holder.profitRateLayout.setVisibility(View.GONE);
		}else{
			holder.profitRateLayout.setVisibility(View.VISIBLE);
			holder.profitRateView.setText(decimalFormat.format(record.getProfitRate()*100) + "%");
		}
		// A null contract list adds no views. Otherwise one view per contract is inflated and
		// appended to contractLayout, with name and link text taken from the contract.
		ArrayList<MyInvestContractEntity> contractList = null;
		if ((contractList = record.getContractList()) != null) {
			int size = contractList.size();
			for (int i = 0; i < size; i++) {
				MyInvestContractEntity entity = contractList.get(i);
				View contractView = inflater.inflate(R.layout.item_contract_layout, null);
				TextView nameView = (TextView) contractView.findViewById(R.id.nameTv);
				TextView showView = (TextView) contractView.findViewById(R.id.showTv);
				nameView.setText(entity.getName());
				showView.setText(entity.getUrlName());
				// Each listener captures this row's record and this contract, so the click carries
				// the right investId and typeId.
				showView.setOnClickListener(new MyInvestContractClickListener(this, record, entity));
				holder.contractLayout.addView(contractView);
			}
		}
		return convertView;
	}

	
	class MyInvestRecordViewHolder {
		TextView amountView;
		TextView investTimeView;
		LinearLayout contractLayout;
		TextView profitRateView;
		LinearLayout profitRateLayout;
	}
}
