/*
 * Binds RepaymentEntity objects to repaid-investment rows. Each row shows the title, the interest
 * to two decimals, the principal as given, a principal-plus-interest total from getRealAmount and
 * the real repay date. The total is rounded with BigDecimal to two places, half up. Row views are
 * recycled through a holder kept in the view's tag.
 */
package com.sz.p2p.pjb.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sz.p2p.pjb.R;
import com.sz.p2p.pjb.entity.RepaymentEntity;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * 记录理财列表数据适配器-还款中
 *
 */
public class RepaymentAdapter extends BaseAdapter {
	/**
	 * The constructor replaces this empty default; a null list makes getCount throw.
	 */
	private ArrayList<RepaymentEntity> records = new ArrayList<RepaymentEntity>();
	private LayoutInflater inflater;
	private DecimalFormat decimalFormat;

	public RepaymentAdapter(ArrayList<RepaymentEntity> records, Context context) {
		inflater = LayoutInflater.from(context);
		this.records = records;
		decimalFormat = new DecimalFormat("0.00");
	}

	public void setRecords(ArrayList<RepaymentEntity> records) {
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
		RepaymentViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_invest_wzb_records_repayed, null);
			holder = new RepaymentViewHolder();
			holder.titleView = (TextView) convertView.findViewById(R.id.item_myinvestTitleTv);
			holder.interestView = (TextView) convertView.findViewById(R.id.item_myivest_prorfitTv);
			holder.principalView = (TextView) convertView.findViewById(R.id.item_myinvest_PrincipleTv);
			holder.principalPlusInterestView = (TextView) convertView.findViewById(R.id.item_myivest_profitAddPrincipleTv);
			holder.timeView = (TextView) convertView.findViewById(R.id.item_myinvest_timeTv);
			convertView.setTag(holder);
		} else {
			holder = (RepaymentViewHolder) convertView.getTag();
		}
		RepaymentEntity entity = records.get(position);
		holder.titleView.setText(entity.getBorrowTitle());
		// There is no try here, so a null or non-numeric interest string throws out of getView.
		holder.interestView.setText(decimalFormat.format(Double.parseDouble(entity.getHasInterest()))+ "元");
		holder.principalView.setText(entity.getHasPrincipal() + "元");
		// setScale(2, ROUND_HALF_UP) fixes two decimals: 7.126 becomes 7.13 and 10 becomes 10.00.
		// The value is then printed through toString.
		BigDecimal b = new BigDecimal(entity.getRealAmount());
		b = b.setScale(2, BigDecimal.ROUND_HALF_UP);
		holder.principalPlusInterestView.setText(b + "元");
		holder.timeView.setText(entity.getRealRepayDate());
		return convertView;
	}

	
	/**
	 * Holds the five text views of one row so recycled rows skip lookups.
	 */
	class RepaymentViewHolder {
		TextView titleView;
		TextView interestView;
		TextView principalView;
		TextView principalPlusInterestView;
		TextView timeView;
	}

}
