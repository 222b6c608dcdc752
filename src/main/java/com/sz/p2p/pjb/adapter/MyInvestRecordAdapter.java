/*
 * Lists a user's investment records for one borrow. Each row shows the amount with a yuan suffix
 * and the invest time. For every contract attached to the record, one sub-row is inflated and
 * appended, and its link text opens the contract through ContractClickListener. The context and
 * borrowId fields are package-private because that listener reads them at click time. setRecords
 * swaps the list and redraws.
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

public class MyInvestRecordAdapter extends BaseAdapter {

	private ArrayList<MyInvestRecordEntity> records = new ArrayList<MyInvestRecordEntity>();
	private LayoutInflater inflater;
	/**
	 * Read directly by ContractClickListener to start the contract screen.
	 */
	Context context;
	/**
	 * Sent as the borrowId extra for every contract opened from this adapter.
	 */
	String borrowId;
	private DecimalFormat format;
	public void setRecords(final ArrayList<MyInvestRecordEntity> records) {
		this.records = records;
		notifyDataSetChanged();
	}

	public MyInvestRecordAdapter(final ArrayList<MyInvestRecordEntity> records, final Context context,final String borrowId) {
		inflater = LayoutInflater.from(context);
		this.records = records;
		this.context = context;
		this.borrowId = borrowId;
		format = new DecimalFormat("0.00");
	}

	@Override
	public int getCount() {
		return records.size();
	}

	@Override
	public Object getItem(final int position) {
		return records.get(position);
	}

	@Override
	public long getItemId(final int position) {
		return records.get(position).hashCode();
	}

	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {
		MyInvestRecordViewHolder viewHolder = null;
		// Only a new row inflates the layout and builds the holder; recycled rows take the holder
		// from the tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_my_invest_details_records, null);
			viewHolder = new MyInvestRecordViewHolder();
			viewHolder.amountTv = (TextView) convertView.findViewById(R.id.investAmountTv);
			viewHolder.timeTv = (TextView) convertView.findViewById(R.id.investTimeTv);
			viewHolder.contractLl = (LinearLayout) convertView.findViewById(R.id.contractLl);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (MyInvestRecordViewHolder) convertView.getTag();
		}

		MyInvestRecordEntity entity = (MyInvestRecordEntity) getItem(position);
		// The raw amount is joined with "元" without any number formatting.
		viewHolder.amountTv.setText(entity.getInvestAmount() + "元");
		viewHolder.timeTv.setText(entity.getInvestTime());
		ArrayList<MyInvestContractEntity> contracts = entity.getContractList();

		// A null contract list adds no sub-rows, and an empty one runs the loop zero times.
		if (contracts != null) {
			int len = contracts.size();
			for(int i=0; i<len; i++) {
				// Each contract gets a freshly inflated sub-row that shows its name and link text,
				// and the sub-row is appended to contractLl.
				final View v = inflater.inflate(R.layout.item_contract_layout, null);
				final MyInvestContractEntity contract = contracts.get(i);
				TextView nameTv =(TextView)v.findViewById(R.id.nameTv);
				TextView showTv =(TextView)v.findViewById(R.id.showTv);
				nameTv.setText(contract.getName());
				showTv.setText(contract.getUrlName());
				
				// The listener captures this adapter, the record and the contract, so each link
				// opens its own contract.
				showTv.setOnClickListener(new ContractClickListener(this, entity, contract));
				

				viewHolder.contractLl.addView(v);
			}
		}
		
		return convertView;
	}



	class MyInvestRecordViewHolder {

		TextView amountTv;
		TextView timeTv;
		LinearLayout contractLl;

	}

}
